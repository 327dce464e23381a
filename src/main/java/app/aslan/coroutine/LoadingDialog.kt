/*
 * A dialog fragment whose whole content is a ProgressBar. The ad listeners dismiss it when a load
 * finishes or fails.
 */
package app.aslan.coroutine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment

class LoadingDialog : DialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = ProgressBar(inflater.context)
}
