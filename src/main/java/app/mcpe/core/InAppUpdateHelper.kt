/*
 * Listens for install-state changes from the update manager, registering itself in init. When a
 * flexible update reaches DOWNLOADED, it calls completeUpdate to install it. MainActivity
 * unregisters it in onDestroy.
 */
package app.mcpe.core

import android.app.Activity
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.InstallStatus

class InAppUpdateHelper(
    val activity: Activity,
    val appUpdateManager: AppUpdateManager = AppUpdateManagerFactory.create(activity),
) : InstallStateUpdatedListener {

    /**
     * Passed to startUpdateFlowForResult and compared in MainActivity.onActivityResult.
     */
    val updateRequestCode = 1001

    init {
        appUpdateManager.registerListener(this)
    }

    override fun onStateUpdate(state: InstallState) {
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            appUpdateManager.completeUpdate()
        }
    }
}
