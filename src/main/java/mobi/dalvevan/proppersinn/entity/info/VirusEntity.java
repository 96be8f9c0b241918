/*
 * Namespace for the security levels, ordered best to worst, that ScanManager computes and stores.
 */
package mobi.dalvevan.proppersinn.entity.info;

public class VirusEntity {

    /**
     * Stored by name() (ScanManager.getSecurityLevel), so the names must not change.
     */
    public enum SecurityLevel {
        SAFETY, OPTIMIZABLE, RISK, DANGER
    }
}
