/*
 * PushController.createSource builds one per alarm and calls doCheck once on it.
 */
package app.boost.ui;

/**
 * A push checker: its rule name keys the user switch, the config rule and the push history.
 */
public interface PushSource {
    String getRuleName();

    void doCheck();
}
