#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar-files: their classes go to
# target/classes (Maven puts no AAR on a class path), androidx.test:monitor's stays for the tests.
# Then links the app's res with the AARs' res through Debian's aapt (v1): writes R.java for the app,
# for de.renvivex.mvplib and for every AAR package, and target/resources.ap_.
# Usage: build/link-resources.sh <project dir>
set -euo pipefail
base=$1
aars=$base/target/aars
mkdir -p "$base/target/classes"
for aar in "$base"/target/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  [ -d "$aars/$name" ] && continue
  mkdir -p "$aars/$name"
  (cd "$aars/$name" && jar xf "$aar")
  if [ "$name" != monitor ] && [ -f "$aars/$name/classes.jar" ]; then
    (cd "$base/target/classes" && jar xf "$aars/$name/classes.jar" && rm -rf META-INF)
  fi
done
gen=$base/target/generated-sources/r
res_copy=$base/target/aar-res
rm -rf "$gen" "$res_copy"; mkdir -p "$gen" "$res_copy"
args=(); pkgs=(de.renvivex.mvplib)
for dir in "$aars"/*/; do
  name=$(basename "$dir")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
  [ -d "$dir/res" ] || continue
  # aapt v1 does not know three aapt2 forms: rewrite them in a copy.
  cp -r "$dir/res" "$res_copy/$name"
  find "$res_copy/$name" -name '*.xml' -path '*/values*' -exec sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
  find "$res_copy/$name" -name '*.xml' -path '*/layout*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
  args+=(-S "$res_copy/$name")
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx 'de.renvivex.quizplattform' | paste -sd:)
aapt package -f -m -J "$gen" -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${args[@]}" \
  --auto-add-overlay --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk \
  -F "$base/target/resources.ap_" "${assets[@]}"
