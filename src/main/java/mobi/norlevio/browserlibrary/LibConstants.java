/*
 * Constants shared with the app: result-page action kinds, and the downloadable resources together
 * with the file name each is stored under.
 */
package mobi.norlevio.browserlibrary;

public class LibConstants {
    public enum AnalyseDealResultEnum {
        NONE, FACEBOOK, SUPO_BATTERY, SUPO_CLEAN, APPLOCK_GUIDE, SHARE, SUMMARISE
    }

    /** Downloadable resources and the file each is kept in. */
    public enum ResourceType {
        /**
         * BackgroundTest checks the downloaded copy of this resource at app_config.json in the
         * files folder.
         */
        APP_CONF_FILE("app_config.json");

        public final String fileName;

        ResourceType(String fileName) {
            this.fileName = fileName;
        }
    }
}
