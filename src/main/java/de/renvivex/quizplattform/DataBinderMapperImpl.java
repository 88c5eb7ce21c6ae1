/*
 * Turns inflated root views into their typed ViewDataBinding objects for the app's twenty-five
 * data-bound layouts, and answers the reverse lookups the data-binding runtime asks for. A static
 * SparseIntArray first translates a resource layout id into a small local code from 1 to 25.
 * getDataBinder switches on that code, checks the root view's tag against the expected
 * "layout/<name>_0" string, and builds the matching binding class. getLayoutId goes the other way,
 * from tag string to resource id, through a HashMap, while convertBrIdToString turns binding
 * variable ids into their names. collectDependencies adds the mapper of the base adapters library,
 * and every table is filled once in a static initializer and only read by the code here
 * afterwards.
 */
package de.renvivex.quizplattform;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.renvivex.quizplattform.databinding.ActivityAuthBindingImpl;
import de.renvivex.quizplattform.databinding.ActivityBaseAgreementBindingImpl;
import de.renvivex.quizplattform.databinding.ActivityDebugBindingImpl;
import de.renvivex.quizplattform.databinding.ActivityGameShowBindingImpl;
import de.renvivex.quizplattform.databinding.ActivityOverviewBindingImpl;
import de.renvivex.quizplattform.databinding.ActivityReminderBindingImpl;
import de.renvivex.quizplattform.databinding.ActivitySimpleFragmentBindingImpl;
import de.renvivex.quizplattform.databinding.ActivitySplashBindingImpl;
import de.renvivex.quizplattform.databinding.ActivityVideoPlayerBindingImpl;
import de.renvivex.quizplattform.databinding.ActivityWinnerToolBindingImpl;
import de.renvivex.quizplattform.databinding.FragmentAuthBindingImpl;
import de.renvivex.quizplattform.databinding.FragmentCacheFilesBindingImpl;
import de.renvivex.quizplattform.databinding.FragmentGameShowBindingImpl;
import de.renvivex.quizplattform.databinding.FragmentMainMenuBindingImpl;
import de.renvivex.quizplattform.databinding.FragmentOverviewBindingImpl;
import de.renvivex.quizplattform.databinding.FragmentSettingsBindingImpl;
import de.renvivex.quizplattform.databinding.FragmentWebViewBindingImpl;
import de.renvivex.quizplattform.databinding.FragmentWinnerToolBindingImpl;
import de.renvivex.quizplattform.databinding.ItemDebugFileBindingImpl;
import de.renvivex.quizplattform.databinding.ItemMainMenuBindingImpl;
import de.renvivex.quizplattform.databinding.ViewCountdownTimerBindingImpl;
import de.renvivex.quizplattform.databinding.ViewGameShowItemBindingImpl;
import de.renvivex.quizplattform.databinding.ViewGameShowReminderItemBindingImpl;
import de.renvivex.quizplattform.databinding.ViewMenuEntryBindingImpl;
import de.renvivex.quizplattform.databinding.ViewToolbarBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the app module's mapper, so every lookup it cannot answer falls through to a null or 0
 * result rather than an exception, except when a known layout arrives with a missing or wrong tag.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes 1 to 25, one per layout. They start at 1 because SparseIntArray.get returns 0 for
   * a key it does not hold, so 0 can stand for "not one of ours" in both getDataBinder overloads.
   */
  private static final int LAYOUT_ACTIVITYAUTH = 1;

  private static final int LAYOUT_ACTIVITYBASEAGREEMENT = 2;

  private static final int LAYOUT_ACTIVITYDEBUG = 3;

  private static final int LAYOUT_ACTIVITYGAMESHOW = 4;

  private static final int LAYOUT_ACTIVITYOVERVIEW = 5;

  private static final int LAYOUT_ACTIVITYREMINDER = 6;

  private static final int LAYOUT_ACTIVITYSIMPLEFRAGMENT = 7;

  private static final int LAYOUT_ACTIVITYSPLASH = 8;

  private static final int LAYOUT_ACTIVITYVIDEOPLAYER = 9;

  private static final int LAYOUT_ACTIVITYWINNERTOOL = 10;

  private static final int LAYOUT_FRAGMENTAUTH = 11;

  private static final int LAYOUT_FRAGMENTCACHEFILES = 12;

  private static final int LAYOUT_FRAGMENTGAMESHOW = 13;

  private static final int LAYOUT_FRAGMENTMAINMENU = 14;

  private static final int LAYOUT_FRAGMENTOVERVIEW = 15;

  private static final int LAYOUT_FRAGMENTSETTINGS = 16;

  private static final int LAYOUT_FRAGMENTWEBVIEW = 17;

  private static final int LAYOUT_FRAGMENTWINNERTOOL = 18;

  private static final int LAYOUT_ITEMDEBUGFILE = 19;

  private static final int LAYOUT_ITEMMAINMENU = 20;

  private static final int LAYOUT_VIEWCOUNTDOWNTIMER = 21;

  private static final int LAYOUT_VIEWGAMESHOWITEM = 22;

  private static final int LAYOUT_VIEWGAMESHOWREMINDERITEM = 23;

  private static final int LAYOUT_VIEWMENUENTRY = 24;

  private static final int LAYOUT_VIEWTOOLBAR = 25;

  /**
   * Maps resource layout ids (R.layout values) to the local codes above; the capacity matches the
   * 25 entries the static block inserts, so no growth is needed.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(25);

  static {
    // Each put pairs one layout resource with its code. A layout added here also needs a case in
    // getDataBinder and a tag entry in InnerLayoutIdLookup; without the case binding returns null,
    // and without the tag entry getLayoutId returns 0.
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.renvivex.quizplattform.R.layout.activity_auth, LAYOUT_ACTIVITYAUTH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.renvivex.quizplattform.R.layout.activity_base_agreement, LAYOUT_ACTIVITYBASEAGREEMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.renvivex.quizplattform.R.layout.activity_debug, LAYOUT_ACTIVITYDEBUG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.renvivex.quizplattform.R.layout.activity_game_show, LAYOUT_ACTIVITYGAMESHOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.renvivex.quizplattform.R.layout.activity_overview, LAYOUT_ACTIVITYOVERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.renvivex.quizplattform.R.layout.activity_reminder, LAYOUT_ACTIVITYREMINDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.renvivex.quizplattform.R.layout.activity_simple_fragment, LAYOUT_ACTIVITYSIMPLEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.renvivex.quizplattform.R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.renvivex.quizplattform.R.layout.activity_video_player, LAYOUT_ACTIVITYVIDEOPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.renvivex.quizplattform.R.layout.activity_winner_tool, LAYOUT_ACTIVITYWINNERTOOL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.renvivex.quizplattform.R.layout.fragment_auth, LAYOUT_FRAGMENTAUTH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.renvivex.quizplattform.R.layout.fragment_cache_files, LAYOUT_FRAGMENTCACHEFILES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.renvivex.quizplattform.R.layout.fragment_game_show, LAYOUT_FRAGMENTGAMESHOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.renvivex.quizplattform.R.layout.fragment_main_menu, LAYOUT_FRAGMENTMAINMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.renvivex.quizplattform.R.layout.fragment_overview, LAYOUT_FRAGMENTOVERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.renvivex.quizplattform.R.layout.fragment_settings, LAYOUT_FRAGMENTSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.renvivex.quizplattform.R.layout.fragment_web_view, LAYOUT_FRAGMENTWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.renvivex.quizplattform.R.layout.fragment_winner_tool, LAYOUT_FRAGMENTWINNERTOOL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.renvivex.quizplattform.R.layout.item_debug_file, LAYOUT_ITEMDEBUGFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.renvivex.quizplattform.R.layout.item_main_menu, LAYOUT_ITEMMAINMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.renvivex.quizplattform.R.layout.view_countdown_timer, LAYOUT_VIEWCOUNTDOWNTIMER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.renvivex.quizplattform.R.layout.view_game_show_item, LAYOUT_VIEWGAMESHOWITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.renvivex.quizplattform.R.layout.view_game_show_reminder_item, LAYOUT_VIEWGAMESHOWREMINDERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.renvivex.quizplattform.R.layout.view_menu_entry, LAYOUT_VIEWMENUENTRY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(de.renvivex.quizplattform.R.layout.view_toolbar, LAYOUT_VIEWTOOLBAR);
  }

  /**
   * Builds a fresh one-element list on every call. The runtime can consult the listed mapper for
   * layouts and variable ids that this class does not register.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Looks the id up in InnerBrLookup; an id outside 0 to 4 yields null because SparseArray.get
   * returns null for a missing key. For example, 3 gives "model" and 4 gives "presenter".
   */
  @Override
  public String convertBrIdToString(int id) {
    return InnerBrLookup.sKeys.get(id);
  }

  /**
   * Builds the binding for a single root view. An unregistered layout id maps to code 0 and the
   * method returns null without reading the view at all. For a registered id the root's tag must
   * be the exact string for that layout, so a view whose tag names a different layout is rejected
   * with an exception instead of being bound to the wrong class.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Local codes are never negative, so the test below only filters out the 0 produced for
    // layouts this mapper does not know.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to be ours; a null tag at that point is an
      // error, not a miss.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case compares a string literal with equals against the tag, so a tag that is not a
      // String simply fails the match and reaches that case's throw.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYAUTH: {
          // Example: R.layout.activity_auth maps to code 1, and a root tagged
          // "layout/activity_auth_0" yields ActivityAuthBindingImpl; any other tag throws
          // IllegalArgumentException that names the tag received.
          if ("layout/activity_auth_0".equals(tag)) {
            return new ActivityAuthBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_auth is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBASEAGREEMENT: {
          if ("layout/activity_base_agreement_0".equals(tag)) {
            return new ActivityBaseAgreementBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_base_agreement is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDEBUG: {
          if ("layout/activity_debug_0".equals(tag)) {
            return new ActivityDebugBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_debug is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGAMESHOW: {
          if ("layout/activity_game_show_0".equals(tag)) {
            return new ActivityGameShowBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_game_show is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYOVERVIEW: {
          if ("layout/activity_overview_0".equals(tag)) {
            return new ActivityOverviewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_overview is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREMINDER: {
          if ("layout/activity_reminder_0".equals(tag)) {
            return new ActivityReminderBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_reminder is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSIMPLEFRAGMENT: {
          if ("layout/activity_simple_fragment_0".equals(tag)) {
            return new ActivitySimpleFragmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_simple_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASH: {
          if ("layout/activity_splash_0".equals(tag)) {
            return new ActivitySplashBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIDEOPLAYER: {
          if ("layout/activity_video_player_0".equals(tag)) {
            return new ActivityVideoPlayerBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_video_player is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWINNERTOOL: {
          if ("layout/activity_winner_tool_0".equals(tag)) {
            return new ActivityWinnerToolBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_winner_tool is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAUTH: {
          if ("layout/fragment_auth_0".equals(tag)) {
            return new FragmentAuthBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_auth is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCACHEFILES: {
          if ("layout/fragment_cache_files_0".equals(tag)) {
            return new FragmentCacheFilesBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cache_files is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGAMESHOW: {
          if ("layout/fragment_game_show_0".equals(tag)) {
            return new FragmentGameShowBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_game_show is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAINMENU: {
          if ("layout/fragment_main_menu_0".equals(tag)) {
            return new FragmentMainMenuBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTOVERVIEW: {
          if ("layout/fragment_overview_0".equals(tag)) {
            return new FragmentOverviewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_overview is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTINGS: {
          if ("layout/fragment_settings_0".equals(tag)) {
            return new FragmentSettingsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWEBVIEW: {
          if ("layout/fragment_web_view_0".equals(tag)) {
            return new FragmentWebViewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_web_view is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWINNERTOOL: {
          if ("layout/fragment_winner_tool_0".equals(tag)) {
            return new FragmentWinnerToolBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_winner_tool is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDEBUGFILE: {
          if ("layout/item_debug_file_0".equals(tag)) {
            return new ItemDebugFileBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_debug_file is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMAINMENU: {
          if ("layout/item_main_menu_0".equals(tag)) {
            return new ItemMainMenuBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_main_menu is invalid. Received: " + tag);
        }
        // The countdown timer binding is built from an array of root views, so the single view is
        // wrapped in a one-element array.
        case  LAYOUT_VIEWCOUNTDOWNTIMER: {
          if ("layout/view_countdown_timer_0".equals(tag)) {
            // The same wrapping is done for view_menu_entry and view_toolbar below; those three
            // layouts are also the only ones handled by the View[] overload.
            return new ViewCountdownTimerBindingImpl(bindingComponent, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_countdown_timer is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWGAMESHOWITEM: {
          if ("layout/view_game_show_item_0".equals(tag)) {
            return new ViewGameShowItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_game_show_item is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWGAMESHOWREMINDERITEM: {
          if ("layout/view_game_show_reminder_item_0".equals(tag)) {
            return new ViewGameShowReminderItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_game_show_reminder_item is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWMENUENTRY: {
          if ("layout/view_menu_entry_0".equals(tag)) {
            // Wrapped in a one-element array like the countdown timer, because this binding's
            // constructor takes the root views as an array.
            return new ViewMenuEntryBindingImpl(bindingComponent, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_menu_entry is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWTOOLBAR: {
          if ("layout/view_toolbar_0".equals(tag)) {
            // Third and last layout whose single root is wrapped in an array before the binding is
            // built.
            return new ViewToolbarBindingImpl(bindingComponent, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_toolbar is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for unregistered layout ids, since every one of the 25 local codes has a case
    // that either returns or throws.
    return null;
  }

  /**
   * Reverse of the tag check in getDataBinder: turns a root tag such as "layout/fragment_auth_0"
   * into R.layout.fragment_auth. A null tag and an unknown string both give 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The map yields null for an unknown tag, so the result is tested before unboxing to avoid a
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Variant for layouts whose binding is built from several root views. A null or empty array
   * gives null before any lookup. Only view_countdown_timer, view_menu_entry and view_toolbar have
   * cases here; any other registered layout, for example activity_auth, falls out of the switch
   * and also gets null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root's tag is checked; tags on the remaining views are not examined.
      final Object tag = views[0].getTag();
      // Same rule as the single-view overload: once the layout is known, a missing tag is an
      // error.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_VIEWCOUNTDOWNTIMER: {
          if ("layout/view_countdown_timer_0".equals(tag)) {
            // The whole array is passed on unchanged, so the binding receives every root view, not
            // just the one whose tag was checked.
            return new ViewCountdownTimerBindingImpl(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for view_countdown_timer is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWMENUENTRY: {
          if ("layout/view_menu_entry_0".equals(tag)) {
            return new ViewMenuEntryBindingImpl(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for view_menu_entry is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWTOOLBAR: {
          if ("layout/view_toolbar_0".equals(tag)) {
            return new ViewToolbarBindingImpl(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for view_toolbar is invalid. Received: " + tag);
        }
      }
    }
    // Reached for unregistered layouts and for registered layouts that have no case in this
    // overload.
    return null;
  }

  /**
   * Names of the binding variables, keyed by the same ids as the constants in BR; kept in a nested
   * class so the table is built only when convertBrIdToString first touches it.
   */
  private static class InnerBrLookup {
    /**
     * The capacity of 5 matches the five ids 0 to 4 that the static block inserts.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "activity");
      sKeys.put(2, "item");
      sKeys.put(3, "model");
      sKeys.put(4, "presenter");
    }
  }

  /**
   * Tag-to-resource table used by getLayoutId. Its keys are the same strings getDataBinder
   * compares against, so a renamed layout must be changed in both places; like InnerBrLookup, it
   * is initialized only on first access.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(25);

    static {
      // Each key is "layout/" plus the layout name plus "_0", paired with the resource id that
      // INTERNAL_LAYOUT_ID_LOOKUP maps to the same layout's local code.
      sKeys.put("layout/activity_auth_0", de.renvivex.quizplattform.R.layout.activity_auth);
      sKeys.put("layout/activity_base_agreement_0", de.renvivex.quizplattform.R.layout.activity_base_agreement);
      sKeys.put("layout/activity_debug_0", de.renvivex.quizplattform.R.layout.activity_debug);
      sKeys.put("layout/activity_game_show_0", de.renvivex.quizplattform.R.layout.activity_game_show);
      sKeys.put("layout/activity_overview_0", de.renvivex.quizplattform.R.layout.activity_overview);
      sKeys.put("layout/activity_reminder_0", de.renvivex.quizplattform.R.layout.activity_reminder);
      sKeys.put("layout/activity_simple_fragment_0", de.renvivex.quizplattform.R.layout.activity_simple_fragment);
      sKeys.put("layout/activity_splash_0", de.renvivex.quizplattform.R.layout.activity_splash);
      sKeys.put("layout/activity_video_player_0", de.renvivex.quizplattform.R.layout.activity_video_player);
      sKeys.put("layout/activity_winner_tool_0", de.renvivex.quizplattform.R.layout.activity_winner_tool);
      sKeys.put("layout/fragment_auth_0", de.renvivex.quizplattform.R.layout.fragment_auth);
      sKeys.put("layout/fragment_cache_files_0", de.renvivex.quizplattform.R.layout.fragment_cache_files);
      sKeys.put("layout/fragment_game_show_0", de.renvivex.quizplattform.R.layout.fragment_game_show);
      sKeys.put("layout/fragment_main_menu_0", de.renvivex.quizplattform.R.layout.fragment_main_menu);
      sKeys.put("layout/fragment_overview_0", de.renvivex.quizplattform.R.layout.fragment_overview);
      sKeys.put("layout/fragment_settings_0", de.renvivex.quizplattform.R.layout.fragment_settings);
      sKeys.put("layout/fragment_web_view_0", de.renvivex.quizplattform.R.layout.fragment_web_view);
      sKeys.put("layout/fragment_winner_tool_0", de.renvivex.quizplattform.R.layout.fragment_winner_tool);
      sKeys.put("layout/item_debug_file_0", de.renvivex.quizplattform.R.layout.item_debug_file);
      sKeys.put("layout/item_main_menu_0", de.renvivex.quizplattform.R.layout.item_main_menu);
      sKeys.put("layout/view_countdown_timer_0", de.renvivex.quizplattform.R.layout.view_countdown_timer);
      sKeys.put("layout/view_game_show_item_0", de.renvivex.quizplattform.R.layout.view_game_show_item);
      sKeys.put("layout/view_game_show_reminder_item_0", de.renvivex.quizplattform.R.layout.view_game_show_reminder_item);
      sKeys.put("layout/view_menu_entry_0", de.renvivex.quizplattform.R.layout.view_menu_entry);
      sKeys.put("layout/view_toolbar_0", de.renvivex.quizplattform.R.layout.view_toolbar);
    }
  }
}
