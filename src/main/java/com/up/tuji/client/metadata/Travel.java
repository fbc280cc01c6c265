/*
 * Holds one travel record as a plain data object extending Tuji. It carries identifiers, title and
 * text, a time range, view and like counters, review state and display flags. It also links to
 * other objects such as the owner account, cover images, theme, audio, foot marks, location and
 * device. Fields are read and written only through paired accessors, and no method calls another.
 * Most boxed numeric fields have getters that turn null into a fixed default. Their setters still
 * accept null, so a value can be cleared while readers keep seeing the default.
 */
package com.up.tuji.client.metadata;

import com.up.tuji.client.Tuji;
import com.up.tuji.client.account.Account;

import java.util.List;

public class Travel extends Tuji {

    /**
     * Category codes sit in the 1000 range and the visibility codes below sit in the 4000 range,
     * so a value from one group never equals a value from the other.
     */
    public static final int TYPE_NOT_SURE = 1000;
    public static final int TYPE_AS_DAILY_LIFE = 1001;
    public static final int TYPE_DAILY_LIFE = 1002;
    public static final int TYPE_AS_TRAVEL = 1003;
    public static final int TYPE_TRAVEL = 1004;
    public static final int TYPE_FESTIVAL = 1005;

    /**
     * Review states run from 0 to 5 with no gaps.
     */
    public static final int STATUS_REVIEW_DEFAULT = 0;
    public static final int STATUS_REVIEW_SUB_TRAVEL = 1;
    public static final int STATUS_REVIEW_SUCCESS = 2;
    public static final int STATUS_REVIEW_NO_SUCCESS = 3;
    public static final int STATUS_REVIEW_ON_LINE = 4;
    public static final int STATUS_REVIEW_OUT_LINE = 5;

    public static final int VAR_PRAISE_ADD = 0;
    public static final int VAR_PRAISE_DELETE = 1;

    /**
     * getSource reports an unset source as 0, which equals SOURCE_APP.
     */
    public static final int SOURCE_APP = 0;
    public static final int SOURCE_WEIXIN_GONGZUNHAO = 1;

    /**
     * These are the values used by hasShowed, which starts as TYPE_SHOW rather than 0.
     */
    public static final int TYPE_SHOW = 4000;//显示
    public static final int TYPE_HIDE = 4001;//隐藏
    public static final int TYPE_UPLOAD = 4002;//审核中

    /**
     * These are the values for the status field, an int with no initialiser, so a new Travel
     * starts at STATUS_DEFAULT.
     */
    public static int STATUS_DEFAULT = 0;// 默认：粉色，已截取
    public static int STATUS_SHOW = 1;// 显示：无背景
    public static int STATUS_HIDE = 2;// 隐藏：白色背景

    /**
     * travelId is a primitive long, so a record without an id reads 0. Most other counters and
     * times are boxed so that "unset" can be stored as null.
     */
    private long travelId;
    private String title;
    private Long uid;
    private String uuid;
    private String text;
    private List<Account> likeAccounts;
    private Long createTime;
    private Long startTime;
    private Long endTime;
    private Long viewedCount;
    /**
     * The client and service view counts have getters that return the Long as stored, unlike
     * viewedCount, so callers must handle null for these two.
     */
    private Long clientViewedCount;
    private Long serviceViewedCount;
    private Long likeCount;
    private Long beClientLikeCount;
    private Long beServiceLikeCount;
    /**
     * timeOffset is primitive, so it reads 0 until set, and its setter cannot store null.
     */
    private long timeOffset;
    private Long lastModifyTime;
    private Rect cropRect;
    private String address;
    private Long submissionCreateTime;
    private Long reviewTime;// 审核生效的时间
    private Integer reviewStatus;// 0 默认;1提交的travel;
    // 2审核成功;3审核失败;4上线;5下线
    private Integer sharePlatform;
    private Integer source;
    private String uniteAddress;
    private int type;
    private Account account;
    private FilterImage coverFilterImage;
    private Image coverImage;
    private FilterImage backgroudImage;
    private TravelLike travelLike;
    private Theme theme;
    private Audio audio;
    private List<FootMark> footMarks;
    private Location location;
    private Device device;
    private int hasShowed = TYPE_SHOW;// TYPE_SHOW：显示 TYPE_HIDE：不显示
    private int isUserCreate;// 标记是否是用户创建的旅行
    /**
     * isCoverEdited and isLocal start at 1, while isUserCreate, status and isCheckTime start at
     * the int default of 0.
     */
    private int isCoverEdited = 1;
    private String DESTravelId;// 加密后的旅行ID
    private int status;// 心愿的状态
    private int isCheckTime;// 日历选中时间日期查询
    private int isLocal = 1; //0 暂未保存到服务端， 1正常的travel


    public Account getAccount() {
        return account;
    }

    public String getAddress() {
        return address;
    }

    public com.up.tuji.client.metadata.Audio getAudio() {
        return audio;
    }

    public FilterImage getBackgroudImage() {
        return backgroudImage;
    }

    /**
     * Unboxes with a 0 fallback, so an unset count and an explicit 0 look the same to callers. The
     * other primitive-returning getters of boxed fields follow the same pattern.
     */
    public long getBeClientLikeCount() {
        return beClientLikeCount == null ? 0 : beClientLikeCount;
    }

    public long getBeServiceLikeCount() {
        return beServiceLikeCount == null ? 0 : beServiceLikeCount;
    }

    /**
     * Returns the field unchanged, so this can be null.
     */
    public Long getClientViewedCount() {
        return clientViewedCount;
    }

    public FilterImage getCoverFilterImage() {
        return coverFilterImage;
    }

    public Image getCoverImage() {
        return coverImage;
    }

    /**
     * Declared as Long, but the conditional mixes the int 0 with a Long, so the value is unboxed
     * to long and boxed again. This getter therefore never returns null: an unset createTime comes
     * back as 0.
     */
    public Long getCreateTime() {
        return createTime == null ? 0 : createTime;
    }

    public Rect getCropRect() {
        return cropRect;
    }

    public String getDESTravelId() {
        return DESTravelId;
    }

    public com.up.tuji.client.metadata.Device getDevice() {
        return device;
    }

    public long getEndTime() {
        return endTime == null ? 0 : endTime;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes to it show up in
     * this Travel. It is null until setFootMarks is called.
     */
    public List<FootMark> getFootMarks() {
        return footMarks;
    }

    public int getHasShowed() {
        return hasShowed;
    }

    public int getIsCheckTime() {
        return isCheckTime;
    }

    public int getIsCoverEdited() {
        return isCoverEdited;
    }

    public int getIsLocal() {
        return isLocal;
    }

    public int getIsUserCreate() {
        return isUserCreate;
    }

    public long getLastModifyTime() {
        return lastModifyTime == null ? 0 : lastModifyTime;
    }

    /**
     * Like getFootMarks, this hands out the stored list reference, which may be null.
     */
    public List<Account> getLikeAccounts() {
        return likeAccounts;
    }

    public long getLikeCount() {
        return likeCount == null ? 0 : likeCount;
    }

    public Location getLocation() {
        return location;
    }

    /**
     * A null reviewStatus reads as 0, the same as STATUS_REVIEW_DEFAULT, so "never reviewed" and
     * "explicitly default" cannot be told apart here.
     */
    public int getReviewStatus() {
        return reviewStatus == null ? 0 : reviewStatus;
    }

    public long getReviewTime() {
        return reviewTime == null ? 0 : reviewTime;
    }

    public Long getServiceViewedCount() {
        return serviceViewedCount;
    }

    /**
     * While sharePlatform is null this reports 1000, not 0, unlike the other numeric getters in
     * this class.
     */
    public int getSharePlatform() {
        return sharePlatform == null ? 1000 : sharePlatform;
    }

    public int getSource() {
        return source == null ? 0 : source;
    }

    public long getStartTime() {
        return startTime == null ? 0 : startTime;
    }

    public int getStatus() {
        return status;
    }

    public long getSubmissionCreateTime() {
        return submissionCreateTime == null ? 0 : submissionCreateTime;
    }

    public String getText() {
        return text;
    }

    public Theme getTheme() {
        return theme;
    }

    public long getTimeOffset() {
        return timeOffset;
    }

    public String getTitle() {
        return title;
    }

    public long getTravelId() {
        return travelId;
    }

    public TravelLike getTravelLike() {
        return travelLike;
    }

    public int getType() {
        return type;
    }

    /**
     * An unset uid reads as 0, so callers cannot distinguish a missing owner from an owner id of 0
     * through this getter.
     */
    public long getUid() {
        return uid == null ? 0l : uid;
    }

    public String getUniteAddress() {
        return uniteAddress;
    }

    public String getUuid() {
        return uuid;
    }

    public long getViewedCount() {
        return viewedCount == null ? 0 : viewedCount;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAudio(com.up.tuji.client.metadata.Audio audio) {
        this.audio = audio;
    }

    public void setBackgroudImage(FilterImage backgroudImage) {
        this.backgroudImage = backgroudImage;
    }

    public void setBeClientLikeCount(Long beClientLikeCount) {
        this.beClientLikeCount = beClientLikeCount;
    }

    public void setBeServiceLikeCount(Long beServiceLikeCount) {
        this.beServiceLikeCount = beServiceLikeCount;
    }

    public void setClientViewedCount(Long clientViewedCount) {
        this.clientViewedCount = clientViewedCount;
    }

    public void setCoverFilterImage(FilterImage coverFilterImage) {
        this.coverFilterImage = coverFilterImage;
    }

    public void setCoverImage(Image coverImage) {
        this.coverImage = coverImage;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setCropRect(Rect cropRect) {
        this.cropRect = cropRect;
    }

    public void setDESTravelId(String DESTravelId) {
        this.DESTravelId = DESTravelId;
    }

    public void setDevice(com.up.tuji.client.metadata.Device device) {
        this.device = device;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setFootMarks(List<FootMark> footMarks) {
        this.footMarks = footMarks;
    }

    public void setHasShowed(int hasShowed) {
        this.hasShowed = hasShowed;
    }

    public void setIsCheckTime(int isCheckTime) {
        this.isCheckTime = isCheckTime;
    }

    public void setIsCoverEdited(int isCoverEdited) {
        this.isCoverEdited = isCoverEdited;
    }

    public void setIsLocal(int isLocal) {
        this.isLocal = isLocal;
    }

    public void setIsUserCreate(int isUserCreate) {
        this.isUserCreate = isUserCreate;
    }

    public void setLastModifyTime(Long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public void setLikeAccounts(List<Account> likeAccounts) {
        this.likeAccounts = likeAccounts;
    }

    public void setLikeCount(Long likeCount) {
        this.likeCount = likeCount;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    /**
     * Accepts null, which getReviewStatus then reports as 0.
     */
    public void setReviewStatus(Integer reviewStatus) {
        this.reviewStatus = reviewStatus;
    }

    public void setReviewTime(Long reviewTime) {
        this.reviewTime = reviewTime;
    }

    public void setServiceViewedCount(Long serviceViewedCount) {
        this.serviceViewedCount = serviceViewedCount;
    }

    /**
     * There are two overloads: an int argument binds here and is boxed on store. A null literal or
     * an Integer variable binds to the Integer overload below, which is the only way to clear the
     * field back to null.
     */
    public void setSharePlatform(int sharePaltform) {
        this.sharePlatform = sharePaltform;
    }

    public void setSharePlatform(Integer sharePlatform) {
        this.sharePlatform = sharePlatform;
    }

    public void setSource(Integer source) {
        this.source = source;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubmissionCreateTime(Long submissionCreateTime) {
        this.submissionCreateTime = submissionCreateTime;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTheme(Theme theme) {
        this.theme = theme;
    }

    public void setTimeOffset(long timeOffset) {
        this.timeOffset = timeOffset;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTravelId(long travelId) {
        this.travelId = travelId;
    }

    public void setTravelLike(TravelLike travelLike) {
        this.travelLike = travelLike;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Accepting null lets the owner be cleared; getUid will then report 0.
     */
    public void setUid(Long uid) {
        this.uid = uid;
    }

    public void setUniteAddress(String uniteAddress) {
        this.uniteAddress = uniteAddress;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setViewedCount(Long viewedCount) {
        this.viewedCount = viewedCount;
    }
}
