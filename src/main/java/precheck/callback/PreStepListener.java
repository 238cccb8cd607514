/*
 * Step navigation callbacks, each passing an sdsgFlag string.
 */
package precheck.callback;

public interface PreStepListener {

    void doNextStep(String sdsgFlag);

    void backToPreStep(String sdsgFlag);
}
