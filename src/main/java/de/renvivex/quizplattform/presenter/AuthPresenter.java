/*
 * Drives the guest sign-up screen, where the user picks an avatar in a carousel and a name prefix,
 * and then registers a guest account in the background with a random password. The carousel
 * callbacks and the host's Actions both lead into onNewItem, which replaces the selected avatar
 * name and image and rebuilds the bound username. signUpAsGuest sets isLoading, runs
 * registerAsGuest under a loader id and handles the result. On an error it clears isLoading and
 * shows toasts. On success it saves the avatar as the profile image, stores the credentials and
 * preferences, enters the app and finishes the host.
 */
package de.renvivex.quizplattform.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.constraintlayout.helper.widget.Carousel;
import androidx.core.content.ContextCompat;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;

import de.renvivex.mvplib.annotations.MVPExcludeFromState;
import de.renvivex.mvplib.util.ObservableString;
import de.renvivex.quizplattform.R;
import de.renvivex.quizplattform.app.QuizplattformApplication;
import de.renvivex.quizplattform.logic.user.auth.AuthUtils;
import de.renvivex.quizplattform.logic.user.auth.SignupInfo;
import de.renvivex.quizplattform.logic.user.auth.models.RegisterAsGuestResponseModel;
import de.renvivex.quizplattform.logic.user.common.models.ErrorResponseModel;
import de.renvivex.quizplattform.logic.user.common.models.UserApiResult;
import de.renvivex.quizplattform.logic.user.onlineState.OnlineStateManager;
import de.renvivex.quizplattform.storage.GuestUserPreferences;
import de.renvivex.quizplattform.storage.ProfilePreferences;
import de.renvivex.quizplattform.storage.models.GuestUserData;

import kotlin.collections.CollectionsKt;
import kotlin.ranges.CharRange;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class AuthPresenter extends BasePresenter implements Carousel.Adapter {

    /**
     * Loader id passed to doInBackground for the registration request.
     */
    private static final int SIGNUP_LOADER_ID = 101;

    /**
     * Host-side hooks that move the carousel and return the new index; a null result leaves the
     * presenter's selection untouched.
     */
    public interface Actions {

        Integer onNextAvatar();

        Integer onPrevAvatar();
    }

    /**
     * Kept out of saved state and supplied only through the constructor, which is why both avatar
     * navigation methods check it for null.
     */
    @MVPExcludeFromState
    private Actions actions;

    /**
     * Set to true when sign-up starts and back to false on each failure path; the success path
     * leaves it true because the host is finished.
     */
    private final ObservableBoolean isLoading = new ObservableBoolean();

    /**
     * The selected carousel item, initialised from index 0 and replaced in onNewItem; the image id
     * is rendered into the profile picture after a successful sign-up.
     */
    private int avatarImageResId;
    /**
     * Appended to the prefix for the displayed username and sent separately as the avatar name in
     * the registration request.
     */
    private String avatarName;

    /**
     * Index into SignupInfo's prefix names, moved by one per onNextPrefix or onPrevPrefix call;
     * whatever value results is passed unchanged to SignupInfo.prefixName.
     */
    private final ObservableInt prefixIndex = new ObservableInt(0);

    private final ObservableString userName = new ObservableString();

    /**
     * Starts at the first avatar so the name and image are valid before the carousel reports an
     * item; the username itself is first built in onPresenterCreated.
     */
    public AuthPresenter(Actions actions) {
        this.actions = actions;

        avatarName = SignupInfo.INSTANCE.avatarName(0);
        avatarImageResId = SignupInfo.INSTANCE.avatarImage(0);
    }

    /**
     * Renders any drawable, vectors included, into a new ARGB_8888 bitmap at its intrinsic size;
     * returns null when the resource cannot be resolved.
     */
    private Bitmap getBitmapFromVectorDrawable(Context context, @DrawableRes int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        if (drawable == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
            Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds are set to the whole canvas so the drawable fills the bitmap rather than drawing
        // at whatever bounds it already had.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Turns a server error model into toasts. A non-null errors map gives one toast per entry:
     * known codes show a localized string and unknown codes show the server's message. The single
     * error string is used only when there is no map. Nothing is shown when the context is gone or
     * both fields are null.
     */
    private void handleSignUpError(ErrorResponseModel errorResponseModel) {
        Context context = getContext();
        if (context == null) {
            return;
        }

        if (errorResponseModel.getErrors() != null) {
            for (Map.Entry<String, String> entry : errorResponseModel.getErrors().entrySet()) {
                String error = entry.getKey();
                String message = entry.getValue();

                if ("UsernameAlreadyExists".equals(error)) {
                    showError(context, R.string.auth_error_username_already_exists);
                } else if ("UsernameSequenceFull".equals(error)) {
                    showError(context, R.string.auth_error_username_sequence_full);
                } else if ("GeneralError".equals(error)) {
                    showError(context, R.string.auth_error_general_error);
                } else if ("Maintenance".equals(error)) {
                    showError(context, R.string.auth_error_maintenance);
                } else {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            }
        }

        if (errorResponseModel.getErrors() == null) {
            String error = errorResponseModel.getError();
            if (error != null) {
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Persists the guest session, including the generated password, which exists nowhere else once
     * this returns. Preferences are written before enterApp and finish, so they are in place when
     * the app is entered.
     */
    private void handleSignUpSuccess(RegisterAsGuestResponseModel registerAsGuestResponseModel,
        String authPassword) {
        QuizplattformApplication quizplattformApplication =
            QuizplattformApplication.getApplication(getContext());

        OnlineStateManager onlineStateManager =
            quizplattformApplication.getUserApiFacade().getOnlineStateManager();

        ProfilePreferences profilePreferences = quizplattformApplication.getProfilePreferences();

        GuestUserPreferences guestUserPreferences = quizplattformApplication.getGuestUserPreferences();
        guestUserPreferences.setLoggedInAsGuest(true);
        guestUserPreferences.setJustSignedUp(true);

        guestUserPreferences.setStoredGuestUserData(new GuestUserData(
            registerAsGuestResponseModel.getUsername(),
            authPassword
        ));

        // Uses the username returned in the response, not the locally composed userName value.
        profilePreferences.userName().set(registerAsGuestResponseModel.getUsername());

        AuthUtils.updateLocalPreferences(registerAsGuestResponseModel, profilePreferences);

        onlineStateManager.enterApp(false);

        finish();
    }

    /**
     * Rendering failure (null bitmap) silently skips saving the avatar.
     */
    private void setAvatarAsProfileImage(Context context, @DrawableRes int drawableId) {
        Bitmap bitmap = getBitmapFromVectorDrawable(context, drawableId);
        if (bitmap != null) {
            QuizplattformApplication.getApplication(context).getUserApiFacade().getProfileManager().getAvatarManager().saveAvatar(bitmap);
        }
    }

    private void showError(Context context, @StringRes int errorMessageResId) {
        Toast.makeText(context, context.getString(errorMessageResId), Toast.LENGTH_SHORT).show();
    }

    /**
     * Prefix and avatar name are joined with no separator; for example, prefix "Quick" with avatar
     * "Fox" gives "QuickFox".
     */
    private void updateUsername() {
        String username = SignupInfo.INSTANCE.prefixName(prefixIndex.get()) + avatarName;
        userName.set(username);
    }

    public ObservableInt getPrefixIndex() {
        return prefixIndex;
    }

    public ObservableString getUserName() {
        return userName;
    }

    public ObservableBoolean isLoading() {
        return isLoading;
    }

    @Override
    public int count() {
        // The carousel size is the number of avatars defined by SignupInfo.
        return SignupInfo.numAvatars;
    }

    @Override
    public void onNewItem(int index) {
        avatarName = SignupInfo.INSTANCE.avatarName(index);
        avatarImageResId = SignupInfo.INSTANCE.avatarImage(index);

        updateUsername();
    }

    public void onNextAvatar() {
        if (actions != null) {
            Integer newIndex = actions.onNextAvatar();
            if (newIndex != null) {
                onNewItem(newIndex);
            }
        }
    }

    public void onNextPrefix() {
        prefixIndex.set(prefixIndex.get() + 1);
        updateUsername();
    }

    @Override
    public void onPresenterCreated() {
        super.onPresenterCreated();
        // Builds the initial username once base setup is done, so the binding shows prefix 0 plus
        // the first avatar's name.
        updateUsername();
    }

    public void onPrevAvatar() {
        if (actions != null) {
            Integer newIndex = actions.onPrevAvatar();
            if (newIndex != null) {
                onNewItem(newIndex);
            }
        }
    }

    public void onPrevPrefix() {
        prefixIndex.set(prefixIndex.get() - 1);
        updateUsername();
    }

    @Override
    public void populate(View v, int index) {
        // Only ImageView items are filled; other views are left unchanged.
        if (v instanceof ImageView) {
            @DrawableRes int avatarDrawable = SignupInfo.INSTANCE.avatarImage(index);
            ((ImageView) v).setImageResource(avatarDrawable);
        }
    }

    /**
     * Requires a context; without one it returns before isLoading is set, so no request starts.
     */
    public void signUpAsGuest() {
        Context context = getContext();
        if (context == null) {
            return;
        }

        QuizplattformApplication quizplattformApplication =
            QuizplattformApplication.getApplication(context);

        // Pool of 62 characters: a to z, A to Z and 0 to 9, each CharRange being inclusive.
        List<Character> charPool = CollectionsKt.plus(CollectionsKt.plus(new CharRange('a', 'z'), new CharRange('A', 'Z')), new CharRange(
            '0', '9'));

        // Random 16-character password for the guest account.
        SecureRandom random = new SecureRandom();
        ArrayList<Character> passwordChars = new ArrayList<>(16);
        // Each of the 16 characters is drawn independently and uniformly from the pool, giving
        // 62^16 possible passwords.
        for (int i = 0; i < 16; i++) {
            passwordChars.add(charPool.get(random.nextInt(charPool.size())));
        }
        // Joins with an empty separator, prefix and postfix and a limit of -1 (no truncation), so
        // the result is exactly the 16 drawn characters.
        final String authPassword = CollectionsKt.joinToString(passwordChars, "", "", "", -1, "...", null);

        // Only the prefix is sent as the username, and the avatar name goes as its own argument.
        String authUsername = SignupInfo.INSTANCE.prefixName(prefixIndex.get());

        // Set before the request is scheduled so the UI shows loading for the whole round trip.
        isLoading.set(true);

        // The password and prefix are captured now, while avatarName is a field read when the
        // background task runs.
        doInBackground(SIGNUP_LOADER_ID, () -> {
            return quizplattformApplication.getUserApiFacade().getAuthManager()
                .registerAsGuest(authUsername, avatarName, authPassword);
        })
            .addOnSuccess(apiResult -> {
                // An error model takes precedence over a response model, and a result with neither
                // is treated as a general error.
                ErrorResponseModel errorResponseModel = apiResult.getErrorModel();
                RegisterAsGuestResponseModel registerAsGuestResponseModel =
                    apiResult.getResponseModel();

                if (errorResponseModel != null) {
                    // Sign up failed.
                    isLoading.set(false);

                    handleSignUpError(errorResponseModel);

                } else if (registerAsGuestResponseModel != null) {
                    // Sign up succeeded.
                    setAvatarAsProfileImage(context, avatarImageResId);
                    handleSignUpSuccess(registerAsGuestResponseModel, authPassword);
                } else {
                    // Sign up failed.
                    isLoading.set(false);

                    showError(context, R.string.auth_error_general_error);
                }
            })
            .addOnError(error -> {
                // Exceptions from the request end in the same general error as an empty result.
                isLoading.set(false);

                showError(context, R.string.auth_error_general_error);
            })
            .execute();
    }
}
