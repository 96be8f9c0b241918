/*
 * Feedback serialises to an object with "content" and "contact" keys, each holding the value
 * exactly as passed to the constructor, null included.
 */
package mobi.norlevio.browserlibrary.dal.jsonbean;

import com.google.gson.annotations.SerializedName;

/** Request bodies sent to the server. */
public class SystemProtocol {
    public static class Feedback {
        @SerializedName("content")
        public String content;
        @SerializedName("contact")
        public String contact;

        public Feedback(String content, String contact) {
            this.content = content;
            this.contact = contact;
        }
    }
}
