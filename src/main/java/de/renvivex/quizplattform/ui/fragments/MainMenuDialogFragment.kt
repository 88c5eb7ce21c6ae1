/*
 * Shows a full-screen menu dialog whose layout binds to a MainMenuDialogPresenter built from the
 * arguments that newInstance stores: title, theme id and dynamic entries. The presenter calls back
 * through MainMenuDialogPresenter.Actions. Each callback dismisses the dialog first, then either
 * forwards the chosen entry to the Actions receiver found in onAttach or starts DebugActivity. If
 * neither the target fragment nor the activity implements Actions, choosing an entry only closes
 * the dialog.
 */
package de.renvivex.quizplattform.ui.fragments

import android.content.Context
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import de.renvivex.mvplib.view.MVPDialogFragment
import de.renvivex.quizplattform.R
import de.renvivex.quizplattform.databinding.FragmentMainMenuBinding
import de.renvivex.quizplattform.presenter.MainMenuDialogPresenter
import de.renvivex.quizplattform.ui.StaticMenuEntry
import de.renvivex.quizplattform.ui.activities.DebugActivity
import de.renvivex.quizplattform.ui.views.MenuDrawer

class MainMenuDialogFragment : MVPDialogFragment<MainMenuDialogPresenter>(), MainMenuDialogPresenter.Actions {
  
  private var actions: Actions? = null
  override fun onAttach(context: Context) {
    super.onAttach(context)
    // The target fragment takes precedence over the host activity as the receiver.
    if (targetFragment is Actions) {
      actions = targetFragment as Actions
    } else if (activity is Actions) {
      actions = activity as Actions
    }
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    // setStyle only takes effect before the dialog is built, so it has to run before
    // super.onCreateDialog.
    setStyle(DialogFragment.STYLE_NORMAL, R.style.FullscreenDialog)
    return super.onCreateDialog(savedInstanceState)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    val view = inflater.inflate(R.layout.fragment_main_menu, container, false)
    val binding = DataBindingUtil.bind<FragmentMainMenuBinding>(view)
    binding?.let { it.presenter = mPresenter }
    return view
  }

  override fun onStart() {
    super.onStart()
    // The window exists by onStart, and it is stretched here because a dialog window would
    // otherwise wrap its content.
    dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
  }

  override fun createPresenter(): MainMenuDialogPresenter {
    // A null list, or missing arguments, gives an empty entry list; a missing title or theme id
    // reaches the presenter as null.
    val entries = arguments?.getParcelableArrayList<MenuDrawer.DynamicMenuItem>(ARGS_DYNAMIC_ENTRIES) ?: ArrayList()
    return MainMenuDialogPresenter(arguments?.getString(ARGS_TITLE), arguments?.getString(ARGS_THEME_ID), entries, this)
  }

  override fun onHandleMenuEntry(entry: StaticMenuEntry) {
    dismiss()
    actions?.onHandleMenuEntry(entry)
  }

  override fun onHandleMenuEntry(entry: MenuDrawer.DynamicMenuItem) {
    dismiss()
    actions?.onHandleMenuEntry(entry)
  }

  override fun onDebug() {
    dismiss()
    // Nothing is started once the fragment is detached and activity is null.
    activity?.let { activity ->
      activity.startActivity(DebugActivity.createLaunchIntent(activity))
    }
  }

  override fun onClose() {
    dismiss()
  }

  interface Actions {
    fun onHandleMenuEntry(entry: StaticMenuEntry)
    fun onHandleMenuEntry(entry: MenuDrawer.DynamicMenuItem)
  }
  
  companion object {
    private const val ARGS_TITLE = "args.title"
    private const val ARGS_THEME_ID = "args.theme_id"
    private const val ARGS_DYNAMIC_ENTRIES = "args.dynamic_entries"

    @JvmStatic
    fun newInstance(title: String, themeId: String?, dynamicEntries: ArrayList<MenuDrawer.DynamicMenuItem>?): MainMenuDialogFragment =
      MainMenuDialogFragment().apply {
        arguments = Bundle().apply {
          putString(ARGS_TITLE, title)
          putString(ARGS_THEME_ID, themeId)
          // A null dynamicEntries is stored as null, and createPresenter later replaces it with an
          // empty list.
          putParcelableArrayList(ARGS_DYNAMIC_ENTRIES, dynamicEntries)
        }
      }
  }
}
