package api

import android.app.Application
import com.dortemex.android.lib.mvvm.BaseRepository

/**
 * Repository of the face certification screen. The screen's requests go through
 * CertificationManager, so this adds nothing to the base repository.
 */
class CertificationApi(application: Application) : BaseRepository(application)
