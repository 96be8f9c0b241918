/*
 * Gson-mapped config entry carrying a version, MD5 string, size and download URL, each defaulting
 * to zero or empty when the JSON omits it; it exposes them through the BaseConfigBean accessors.
 */
package mobi.norlevio.browserlibrary.config.jsonbean;

import com.google.gson.annotations.SerializedName;

import mobi.dalvevan.proppersinn.entity.info.BaseConfigBean;

public class NavConfigBean implements BaseConfigBean {
    @SerializedName("version")
    public Integer version = 0;
    @SerializedName("md5")
    public String md5 = "";
    @SerializedName("size")
    public Integer size = 0;
    @SerializedName("download_url")
    public String downloadurl = "";

    /**
     * Unboxes the Integer version and widens it to long for the interface.
     */
    @Override
    public long getVersion() {
        return version;
    }

    /**
     * Always reports valid, whatever the field values.
     */
    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public String getUrl() {
        return downloadurl;
    }

    public String getMd5() {
        return md5;
    }

    public Integer getSize() {
        return size;
    }
}
