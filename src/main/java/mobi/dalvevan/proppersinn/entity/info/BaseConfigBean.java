/*
 * Contract for config descriptors: an implementer reports a version, whether it is valid, and a
 * URL.
 */
package mobi.dalvevan.proppersinn.entity.info;

/**
 * A downloadable config descriptor: its version, whether it can be used, and its file URL.
 */
public interface BaseConfigBean {
    long getVersion();

    boolean isValid();

    String getUrl();
}
