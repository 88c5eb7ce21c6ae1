/*
 * Shows the sign-in screen by placing an AuthFragment in the layout's content container on first
 * creation, and shows a non-cancelable account-deleted notice when launched with EXTRA_DELETED.
 * The presenter is an empty anonymous MVPPresenter. Every call to finish first enqueues
 * RegistrationIntentService work.
 */
package de.renvivex.quizplattform.ui.activities

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import de.renvivex.mvplib.presenter.MVPPresenter
import de.renvivex.quizplattform.R
import de.renvivex.quizplattform.databinding.ActivityAuthBinding
import de.renvivex.quizplattform.services.fcm.RegistrationIntentService
import de.renvivex.quizplattform.ui.fragments.AuthFragment

class AuthActivity : BaseActivity<MVPPresenter>() {

  private var mBinding: ActivityAuthBinding? = null

  override fun createPresenter(): MVPPresenter = object : MVPPresenter() {}

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    window.setBackgroundDrawable(null)
    mBinding = DataBindingUtil.setContentView(this, R.layout.activity_auth)
    // After recreation the fragment manager restores the existing AuthFragment, so replacing it
    // again would discard its state.
    if (savedInstanceState == null) {
      val fragmentTransaction = supportFragmentManager.beginTransaction()
      fragmentTransaction.replace(mBinding!!.contentContainer.id, AuthFragment())
      fragmentTransaction.commit()
    }
    // The extra stays in the intent, so the dialog appears again on each recreation, for example
    // after rotation.
    if (intent.hasExtra(EXTRA_DELETED)) {
      showAccountDeletedDialog()
    }
  }

  override fun finish() {
    val intent = Intent(this, RegistrationIntentService::class.java)
    RegistrationIntentService.enqueueWork(this, intent)
    super.finish()
  }
  
  private fun showAccountDeletedDialog() {
    val builder = AlertDialog.Builder(this)
    builder.setMessage(getString(R.string.account_deleted_dialog_text))
        .setCancelable(false)
        .setNeutralButton(getString(R.string.general_ok)) { dialog, _ -> dialog.dismiss() }
    builder.create().show()
  }

  companion object {
    const val EXTRA_DELETED = "deleted"

    @JvmStatic
    @JvmOverloads
    fun createLaunchIntent(context: Context, deleted: Boolean = false): Intent {
      val intent = Intent(context, AuthActivity::class.java)
      if (deleted) {
        // The extra is added only when true, because onCreate tests hasExtra and not its value, so
        // a stored false would still show the dialog.
        intent.putExtra(EXTRA_DELETED, deleted)
      }
      return intent
    }
  }
}
