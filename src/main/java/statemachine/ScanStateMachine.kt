package statemachine

import com.dortemex.scancode.config.ScanCodeConfig
import com.dortemex.scancode.state.ScanCodeState
import logging.ScanLogger

/**
 * State of the current scan session: its stage, its configuration, the retries made (in all and
 * in the current scene) and the configuration changes made after failures, with the limits that
 * end retrying.
 */
class ScanStateMachine private constructor() {

    var currentState: ScanCodeState = ScanCodeState.IDLE
        private set
    var currentConfig: ScanCodeConfig? = null
        private set
    private var retryCount = 0
    private var sceneRetryCount = 0
    private var adjustmentCount = 0

    @Synchronized
    fun reset() {
        currentState = ScanCodeState.IDLE
        currentConfig = null
        retryCount = 0
        sceneRetryCount = 0
        adjustmentCount = 0
    }

    @Synchronized
    fun setCurrentConfig(config: ScanCodeConfig) {
        if (currentConfig?.scanScene != config.scanScene) sceneRetryCount = 0
        currentConfig = config
    }

    @Synchronized
    fun transitionToState(state: ScanCodeState, reason: String) {
        ScanLogger.instance.debug("ScanStateMachine", "${currentState.description} -> ${state.description}: $reason")
        currentState = state
    }

    fun canRetry(): Boolean = retryCount < MAX_RETRY_COUNT

    fun shouldRetryInCurrentScene(): Boolean = sceneRetryCount < MAX_SCENE_RETRY_COUNT

    fun getCurrentSceneRetryCount(): Int = sceneRetryCount

    @Synchronized
    fun recordRetry() {
        retryCount++
        sceneRetryCount++
    }

    fun canAdjustToConfig(config: ScanCodeConfig): Boolean =
        adjustmentCount < MAX_ADJUSTMENT_COUNT && config != currentConfig

    @Synchronized
    fun recordConfigAdjustment(config: ScanCodeConfig, reason: String, type: String) {
        adjustmentCount++
        ScanLogger.instance.info("ScanStateMachine", "配置调整($type): ${config.scanScene.description}, 原因: $reason")
    }

    /** Waits longer after each configuration change: 500 ms, then 1 s, then 1.5 s. */
    fun getCurrentConfigRetryDelay(): Long = RETRY_DELAY_MS * (adjustmentCount + 1)

    companion object {
        private const val MAX_RETRY_COUNT = 10
        private const val MAX_SCENE_RETRY_COUNT = 3
        private const val MAX_ADJUSTMENT_COUNT = 3
        private const val RETRY_DELAY_MS = 500L

        @JvmField
        val instance = ScanStateMachine()

        @JvmStatic
        fun getInstance(): ScanStateMachine = instance
    }
}
