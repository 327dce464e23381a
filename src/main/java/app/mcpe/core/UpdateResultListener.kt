/*
 * Receives the AppUpdateInfo requested in MainActivity.onResume. It starts a flexible update flow
 * only when an update is available and that type is allowed; the download then reaches
 * InAppUpdateHelper.onStateUpdate.
 */
package app.mcpe.core

import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability

class UpdateResultListener(private val helper: InAppUpdateHelper) : OnSuccessListener<AppUpdateInfo> {

    override fun onSuccess(info: AppUpdateInfo) {
        if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
            info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
        ) {
            helper.appUpdateManager.startUpdateFlowForResult(
                info, AppUpdateType.FLEXIBLE, helper.activity, helper.updateRequestCode
            )
        }
    }
}
