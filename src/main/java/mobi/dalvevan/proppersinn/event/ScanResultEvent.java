package mobi.dalvevan.proppersinn.event;

/**
 * EventBus events of the security scan.
 */
public class ScanResultEvent {

    /**
     * Posted when a scan result has been stored; home shows it again.
     */
    public static class HandleDatas {
    }

    /**
     * Posted when a result page closes; home restores its tiles.
     */
    public static class ProcessFinishedChangeBackground {
    }
}
