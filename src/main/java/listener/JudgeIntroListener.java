package listener;

/**
 * Tells the screen whether the inspector picker is being shown, so it can decide on its guide.
 */
public interface JudgeIntroListener {
    void isShowIntro(boolean isShowingDialog);
}
