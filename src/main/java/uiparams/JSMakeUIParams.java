package uiparams;

/**
 * Extra parameters a page passes along with a UI update request (see JSMakeUICallback).
 */
public class JSMakeUIParams {
}
