/*
 * View contract for showing and hiding a loading state.
 */
package app.view;

public interface LoadingView {
    void loading();

    void dismissLoading();
}
