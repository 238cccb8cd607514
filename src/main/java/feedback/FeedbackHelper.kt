package feedback

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.ToneGenerator
import android.os.VibrationEffect
import android.os.Vibrator
import com.dortemex.scancode.ui.config.FeedbackConfig

/**
 * The scan view's feedback on a read code: a vibration of the configured length and a beep (the
 * configured sound, else a system tone).
 */
class FeedbackHelper(private val context: Context) {

    private var toneGenerator: ToneGenerator? = null

    fun doVibrate(config: FeedbackConfig) {
        val vibrator = context.getSystemService(Vibrator::class.java) ?: return
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(VibrationEffect.createOneShot(config.vibrateDuration, VibrationEffect.DEFAULT_AMPLITUDE))
        }
    }

    fun playBeep(config: FeedbackConfig) {
        val resId = config.customBeepResId
        if (resId != null) {
            MediaPlayer.create(context, resId)?.apply {
                setOnCompletionListener { it.release() }
                start()
            }
            return
        }
        val tone = toneGenerator ?: ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80).also { toneGenerator = it }
        tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150)
    }

    fun release() {
        toneGenerator?.release()
        toneGenerator = null
    }
}
