/*
 * Collects one scan's counts, sizes and name lists through setters. It has no getters, so a filled
 * instance can only be read by code that reaches the private fields, such as a reflection-based
 * JSON writer. Since no field is annotated, such a writer would use the field names as they stand
 * for its keys.
 */
package mobi.norlevio.browserlibrary.analyse.jasonbean;

import java.util.List;

/** One scan's figures, reported as JSON. */
public class ScanInfo {
    /**
     * Kept as a String rather than a boolean, so the caller chooses the text written.
     */
    private String isFirstScan;
    private String overType;
    private String scanTime;
    private int virusSize;
    private int riskSize;
    private int browserSize;
    private int searchSize;
    private int shearPlateSize;
    private long garbageSize;
    /**
     * Lists are stored by reference, so later changes by the caller show up in what is read.
     * Fields never set stay null or 0.
     */
    private List<String> riskNameList;
    private List<String> riskPgList;
    private List<String> virusMD5List;
    private List<String> virusPgList;

    public void setIsFirstScan(String isFirstScan) { this.isFirstScan = isFirstScan; }
    public void setOverType(String overType) { this.overType = overType; }
    public void setScanTime(String scanTime) { this.scanTime = scanTime; }
    public void setVirusSize(int virusSize) { this.virusSize = virusSize; }
    public void setRiskSize(int riskSize) { this.riskSize = riskSize; }
    public void setBrowserSize(int browserSize) { this.browserSize = browserSize; }
    public void setSearchSize(int searchSize) { this.searchSize = searchSize; }
    public void setShearPlateSize(int shearPlateSize) { this.shearPlateSize = shearPlateSize; }
    public void setGarbageSize(long garbageSize) { this.garbageSize = garbageSize; }
    public void setRiskNameList(List<String> riskNameList) { this.riskNameList = riskNameList; }
    public void setRiskPgList(List<String> riskPgList) { this.riskPgList = riskPgList; }
    public void setVirusMD5List(List<String> virusMD5List) { this.virusMD5List = virusMD5List; }
    public void setVirusPgList(List<String> virusPgList) { this.virusPgList = virusPgList; }
}
