/*
 * Carries one audio track's download record: its owner, album, track metadata, download URL and
 * key, lengths, progress, local path, state, index, update time and page number. fromAudioEntity
 * builds a fresh record from an AudioEntity and picks the owner from the passport login state. The
 * long constructor fills every field except pageNum from the values it is given. Each accessor
 * first calls MagiRain.interceptMethod with the receiver, the arguments, a class path, a method
 * name and JVM type descriptors, and reads or writes the field only when that call returns false.
 * setUserId is the one setter that transforms its input: it stores either "common" or an md5 of
 * the id.
 */
package service.download.database.entity;

import android.text.TextUtils;

import com.baidu.magirain.method.MagiRain;

import service.interfaces.ServiceTransfer;
import uniform.custom.bean.AudioEntity;
import uniform.custom.utils.StringUtils;

// Every accessor first lets MagiRain intercept the call before touching the field.
public class DownloadAudioEntity {
  /**
   * Boxed, so it can be null; neither fromAudioEntity nor the no-argument constructor sets it, so
   * such records start with a null id until setId or the long constructor supplies one.
   */
  private Long id;
  private String userId;//"common" or encrypted uid(md5)
  private String albumId;
  private String audioId;
  private String audioTitle;
  private String audioCoverUrl;
  private int audioDuration;
  /**
   * Public, so other code can read or write it directly and skip the interception that
   * getAudioTrial and setAudioTrial go through.
   */
  public int audioTrial;
  private long audioSize;
  private String audioDownloadUrl;
  private String audioDownloadKey;
  /**
   * fromAudioEntity never sets encryptLength, downloadLength or downloadProgress, so a record
   * built there starts with all three at 0; only the long constructor or their setters change
   * them.
   */
  private long encryptLength;
  private long downloadLength;
  private long downloadProgress;//下载进度
  /**
   * Null for records made by fromAudioEntity or the no-argument constructor until setDownloadPath
   * runs.
   */
  private String downloadPath;
  private int state;
  private int audioIndex;
  private long audioUpdateTime;
  /**
   * Starts at 1 for every instance; the long constructor has no parameter for it, so it stays 1
   * there too unless setPageNum changes it.
   */
  private int pageNum=1;

  /**
   * Assigns each argument straight to its field with no MagiRain interception. userId is stored as
   * given, without the empty check and md5 step that setUserId applies, so a raw uid passed here
   * is kept unhashed. The parameter order differs from the field order: audioIndex and
   * audioUpdateTime come before downloadLength.
   */
  public DownloadAudioEntity(Long id,String userId,String albumId,String audioId,String audioTitle,String audioCoverUrl,int audioDuration,int audioTrial,long audioSize,String audioDownloadUrl,String audioDownloadKey,long encryptLength,int audioIndex,long audioUpdateTime,long downloadLength,long downloadProgress,String downloadPath,int state){
     this.id=id;
     this.userId=userId;
     this.albumId=albumId;
     this.audioId=audioId;
     this.audioTitle=audioTitle;
     this.audioCoverUrl=audioCoverUrl;
     this.audioDuration=audioDuration;
     this.audioTrial=audioTrial;
     this.audioSize=audioSize;
     this.audioDownloadUrl=audioDownloadUrl;
     this.audioDownloadKey=audioDownloadKey;
     this.encryptLength=encryptLength;
     this.audioIndex=audioIndex;
     this.audioUpdateTime=audioUpdateTime;
     this.downloadLength=downloadLength;
     this.downloadProgress=downloadProgress;
     this.downloadPath=downloadPath;
     this.state=state;
  }

  /**
   * Leaves every field at its Java default except pageNum, which is 1.
   */
  public DownloadAudioEntity(){
  }

  /**
   * Copies fields from audioEntity through the setters, so each copy is itself subject to
   * interception and userId passes through setUserId's normalisation. id, encryptLength,
   * downloadLength, downloadProgress and downloadPath are left unset. On the non-intercepted path
   * a null audioEntity throws at its first field read.
   */
  public static DownloadAudioEntity fromAudioEntity(AudioEntity audioEntity) {
    // Static method, so null is passed as the receiver; when interception applies, the method
    // returns whatever doReturnElseIfBody yields, cast to this type, and none of the copying below
    // runs.
    if(MagiRain.interceptMethod( null, new Object[]{audioEntity}, "service/download/database/model/DownloadAudioEntity", "parseDownloadAudioEntity", "Lservice/download/database/model/DownloadAudioEntity;", "Luniform/custom/bean/AudioEntity;")){
      return (DownloadAudioEntity)MagiRain.doReturnElseIfBody();
    } else {
      String userId;
      // Logged in: the passport uid is taken here, and setUserId below replaces it with its md5
      // hash, so the stored owner is the hash, not the uid.
      if(ServiceTransfer.getInstance().getPassport().isLogin()){
        userId= ServiceTransfer.getInstance().getPassport().getUid();
      }else{
        // Logged out: the shared "common" owner, which setUserId keeps unchanged.
        userId="common";
      }
      DownloadAudioEntity downloadAudioEntity=new DownloadAudioEntity();
      downloadAudioEntity.setAlbumId(audioEntity.mColId);
      downloadAudioEntity.setAudioIndex(audioEntity.audioIndex);
      downloadAudioEntity.setAudioUpdateTime(audioEntity.sourceUpdateTime);
      downloadAudioEntity.setAudioCoverUrl(audioEntity.mPhotoUrl);
      downloadAudioEntity.setAudioDuration(audioEntity.mAudioDuration);
      downloadAudioEntity.setAudioSize(audioEntity.audioSize);
      downloadAudioEntity.setAudioTitle(audioEntity.mName);
      downloadAudioEntity.setAudioId(audioEntity.mAudioId);
      downloadAudioEntity.setAudioTrial(audioEntity.trial);
      downloadAudioEntity.setAudioDownloadUrl(audioEntity.downloadUrl);
      // The source's encInfo becomes the download key.
      downloadAudioEntity.setAudioDownloadKey(audioEntity.encInfo);
      downloadAudioEntity.setUserId(userId);
      // The source's downloadStatus is copied as is, so state holds whatever codes AudioEntity
      // uses.
      downloadAudioEntity.setState(audioEntity.downloadStatus);
      return downloadAudioEntity;
    }
  }

  public Long getId() {
    if(MagiRain.interceptMethod( this, new Object[0], "service/download/database/model/DownloadAudioEntity", "getId", "Ljava/lang/Long;", "")){
      return (Long)MagiRain.doReturnElseIfBody();
    } else {
      return id;
    }
  }

  public void setId(Long id) {
    // When intercepted, doElseIfBody runs instead and this method leaves the field unchanged.
    if(MagiRain.interceptMethod( this, new Object[]{id}, "service/download/database/model/DownloadAudioEntity", "setId", "V", "Ljava/lang/Long;")){
      MagiRain.doElseIfBody();
    } else {
      this.id = id;
    }
  }

  public String getUserId() {
    if(MagiRain.interceptMethod( this, new Object[0], "service/download/database/model/DownloadAudioEntity", "getUserId", "Ljava/lang/String;", "")){
      return (String)MagiRain.doReturnElseIfBody();
    } else {
      return userId;
    }
  }

  public void setUserId(String userId) {
    if(MagiRain.interceptMethod( this, new Object[]{userId}, "service/download/database/model/DownloadAudioEntity", "setUserId", "V", "Ljava/lang/String;")){
      MagiRain.doElseIfBody();
    } else {
      // Normalises the owner: TextUtils.isEmpty is true for both null and "", so either becomes
      // "common".
      if(TextUtils.isEmpty(userId)){
      this.userId="common";
      }else if("common".equals(userId)){
        this.userId = userId;
      }else{
        // Any other value is hashed, including one that is already an md5 hash, so passing
        // getUserId's result back in changes the stored owner unless it is "common"; for example,
        // the uid "12345" is stored as md5("12345").
        this.userId = StringUtils.md5(userId);
      }
    }
  }

  public String getAlbumId() {
    if(MagiRain.interceptMethod( this, new Object[0], "service/download/database/model/DownloadAudioEntity", "getAlbumId", "Ljava/lang/String;", "")){
      return (String)MagiRain.doReturnElseIfBody();
    } else {
      return albumId;
    }
  }

  public void setAlbumId(String albumId) {
    if(MagiRain.interceptMethod( this, new Object[]{albumId}, "service/download/database/model/DownloadAudioEntity", "setAlbumId", "V", "Ljava/lang/String;")){
      MagiRain.doElseIfBody();
    } else {
      this.albumId = albumId;
    }
  }

  public String getAudioId() {
    if(MagiRain.interceptMethod( this, new Object[0], "service/download/database/model/DownloadAudioEntity", "getAudioId", "Ljava/lang/String;", "")){
      return (String)MagiRain.doReturnElseIfBody();
    } else {
      return audioId;
    }
  }

  public void setAudioId(String audioId) {
    if(MagiRain.interceptMethod( this, new Object[]{audioId}, "service/download/database/model/DownloadAudioEntity", "setAudioId", "V", "Ljava/lang/String;")){
      MagiRain.doElseIfBody();
    } else {
      this.audioId = audioId;
    }
  }

  public String getAudioTitle() {
    if(MagiRain.interceptMethod( this, new Object[0], "service/download/database/model/DownloadAudioEntity", "getAudioTitle", "Ljava/lang/String;", "")){
      return (String)MagiRain.doReturnElseIfBody();
    } else {
      return audioTitle;
    }
  }

  public void setAudioTitle(String audioTitle) {
    if(MagiRain.interceptMethod( this, new Object[]{audioTitle}, "service/download/database/model/DownloadAudioEntity", "setAudioTitle", "V", "Ljava/lang/String;")){
      MagiRain.doElseIfBody();
    } else {
      this.audioTitle = audioTitle;
    }
  }

  public String getAudioCoverUrl() {
    if(MagiRain.interceptMethod( this, new Object[0], "service/download/database/model/DownloadAudioEntity", "getAudioCoverUrl", "Ljava/lang/String;", "")){
      return (String)MagiRain.doReturnElseIfBody();
    } else {
      return audioCoverUrl;
    }
  }

  public void setAudioCoverUrl(String audioCoverUrl) {
    if(MagiRain.interceptMethod( this, new Object[]{audioCoverUrl}, "service/download/database/model/DownloadAudioEntity", "setAudioCoverUrl", "V", "Ljava/lang/String;")){
      MagiRain.doElseIfBody();
    } else {
      this.audioCoverUrl = audioCoverUrl;
    }
  }

  public int getAudioDuration() {
    if(MagiRain.interceptMethod( this, new Object[0], "service/download/database/model/DownloadAudioEntity", "getAudioDuration", "I", "")){
      // The intercepted value is unboxed through an Integer cast, so it must be a non-null
      // Integer, or this throws ClassCastException or NullPointerException.
      return ((Integer)MagiRain.doReturnElseIfBody()).intValue();
    } else {
      return audioDuration;
    }
  }

  public void setAudioDuration(int audioDuration) {
    if(MagiRain.interceptMethod( this, new Object[]{audioDuration}, "service/download/database/model/DownloadAudioEntity", "setAudioDuration", "V", "I")){
      MagiRain.doElseIfBody();
    } else {
      this.audioDuration = audioDuration;
    }
  }

  /**
   * Reads the same field that is public as audioTrial, so a direct write to that field shows up
   * here.
   */
  public int getAudioTrial() {
    if(MagiRain.interceptMethod( this, new Object[0], "service/download/database/model/DownloadAudioEntity", "getAudioTrial", "I", "")){
      return ((Integer)MagiRain.doReturnElseIfBody()).intValue();
    } else {
      return audioTrial;
    }
  }

  public void setAudioTrial(int audioTrial) {
    if(MagiRain.interceptMethod( this, new Object[]{audioTrial}, "service/download/database/model/DownloadAudioEntity", "setAudioTrial", "V", "I")){
      MagiRain.doElseIfBody();
    } else {
      this.audioTrial = audioTrial;
    }
  }

  public long getAudioSize() {
    if(MagiRain.interceptMethod( this, new Object[0], "service/download/database/model/DownloadAudioEntity", "getAudioSize", "J", "")){
      // Same unboxing rule as the int getters, except that a non-null Long is required.
      return ((Long)MagiRain.doReturnElseIfBody()).longValue();
    } else {
      return audioSize;
    }
  }

  public void setAudioSize(long audioSize) {
    // The long argument is boxed explicitly with Long.valueOf, while the int setters rely on
    // autoboxing to Integer; either way the argument array holds the boxed value.
    if(MagiRain.interceptMethod( this, new Object[]{Long.valueOf(audioSize)}, "service/download/database/model/DownloadAudioEntity", "setAudioSize", "V", "J")){
      MagiRain.doElseIfBody();
    } else {
      this.audioSize = audioSize;
    }
  }

  public String getAudioDownloadUrl() {
    if(MagiRain.interceptMethod( this, new Object[0], "service/download/database/model/DownloadAudioEntity", "getAudioDownloadUrl", "Ljava/lang/String;", "")){
      return (String)MagiRain.doReturnElseIfBody();
    } else {
      return audioDownloadUrl;
    }
  }

  public void setAudioDownloadUrl(String audioDownloadUrl) {
    if(MagiRain.interceptMethod( this, new Object[]{audioDownloadUrl}, "service/download/database/model/DownloadAudioEntity", "setAudioDownloadUrl", "V", "Ljava/lang/String;")){
      MagiRain.doElseIfBody();
    } else {
      this.audioDownloadUrl = audioDownloadUrl;
    }
  }

  public String getAudioDownloadKey() {
    if(MagiRain.interceptMethod( this, new Object[0], "service/download/database/model/DownloadAudioEntity", "getAudioDownloadKey", "Ljava/lang/String;", "")){
      return (String)MagiRain.doReturnElseIfBody();
    } else {
      return audioDownloadKey;
    }
  }

  public void setAudioDownloadKey(String audioDownloadKey) {
    if(MagiRain.interceptMethod( this, new Object[]{audioDownloadKey}, "service/download/database/model/DownloadAudioEntity", "setAudioDownloadKey", "V", "Ljava/lang/String;")){
      MagiRain.doElseIfBody();
    } else {
      this.audioDownloadKey = audioDownloadKey;
    }
  }

  public long getEncryptLength() {
    if(MagiRain.interceptMethod( this, new Object[0], "service/download/database/model/DownloadAudioEntity", "getEncryptLength", "J", "")){
      return ((Long)MagiRain.doReturnElseIfBody()).longValue();
    } else {
      return encryptLength;
    }
  }

  public void setEncryptLength(long encryptLength) {
    if(MagiRain.interceptMethod( this, new Object[]{Long.valueOf(encryptLength)}, "service/download/database/model/DownloadAudioEntity", "setEncryptLength", "V", "J")){
      MagiRain.doElseIfBody();
    } else {
      this.encryptLength = encryptLength;
    }
  }

  public long getDownloadLength() {
    if(MagiRain.interceptMethod( this, new Object[0], "service/download/database/model/DownloadAudioEntity", "getDownloadLength", "J", "")){
      return ((Long)MagiRain.doReturnElseIfBody()).longValue();
    } else {
      return downloadLength;
    }
  }

  public void setDownloadLength(long downloadLength) {
    if(MagiRain.interceptMethod( this, new Object[]{Long.valueOf(downloadLength)}, "service/download/database/model/DownloadAudioEntity", "setDownloadLength", "V", "J")){
      MagiRain.doElseIfBody();
    } else {
      this.downloadLength = downloadLength;
    }
  }

  public long getDownloadProgress() {
    if(MagiRain.interceptMethod( this, new Object[0], "service/download/database/model/DownloadAudioEntity", "getDownloadProgress", "J", "")){
      return ((Long)MagiRain.doReturnElseIfBody()).longValue();
    } else {
      return downloadProgress;
    }
  }

  public void setDownloadProgress(long downloadProgress) {
    if(MagiRain.interceptMethod( this, new Object[]{Long.valueOf(downloadProgress)}, "service/download/database/model/DownloadAudioEntity", "setDownloadProgress", "V", "J")){
      MagiRain.doElseIfBody();
    } else {
      // Stored as given; nothing here checks it against downloadLength or audioSize.
      this.downloadProgress = downloadProgress;
    }
  }

  public String getDownloadPath() {
    if(MagiRain.interceptMethod( this, new Object[0], "service/download/database/model/DownloadAudioEntity", "getDownloadPath", "Ljava/lang/String;", "")){
      return (String)MagiRain.doReturnElseIfBody();
    } else {
      return downloadPath;
    }
  }

  public void setDownloadPath(String downloadPath) {
    if(MagiRain.interceptMethod( this, new Object[]{downloadPath}, "service/download/database/model/DownloadAudioEntity", "setDownloadPath", "V", "Ljava/lang/String;")){
      MagiRain.doElseIfBody();
    } else {
      this.downloadPath = downloadPath;
    }
  }

  public int getState() {
    if(MagiRain.interceptMethod( this, new Object[0], "service/download/database/model/DownloadAudioEntity", "getState", "I", "")){
      return ((Integer)MagiRain.doReturnElseIfBody()).intValue();
    } else {
      return state;
    }
  }

  public void setState(int state) {
    if(MagiRain.interceptMethod( this, new Object[]{state}, "service/download/database/model/DownloadAudioEntity", "setState", "V", "I")){
      MagiRain.doElseIfBody();
    } else {
      // Any int is stored; no range or allowed set of states is checked.
      this.state = state;
    }
  }

  public int getAudioIndex() {
    if(MagiRain.interceptMethod( this, new Object[0], "service/download/database/model/DownloadAudioEntity", "getAudioIndex", "I", "")){
      return ((Integer)MagiRain.doReturnElseIfBody()).intValue();
    } else {
      return audioIndex;
    }
  }

  public void setAudioIndex(int audioIndex) {
    if(MagiRain.interceptMethod( this, new Object[]{audioIndex}, "service/download/database/model/DownloadAudioEntity", "setAudioIndex", "V", "I")){
      MagiRain.doElseIfBody();
    } else {
      this.audioIndex = audioIndex;
    }
  }

  public long getAudioUpdateTime() {
    if(MagiRain.interceptMethod( this, new Object[0], "service/download/database/model/DownloadAudioEntity", "getAudioUpdateTime", "J", "")){
      return ((Long)MagiRain.doReturnElseIfBody()).longValue();
    } else {
      return audioUpdateTime;
    }
  }

  public void setAudioUpdateTime(long audioUpdateTime) {
    if(MagiRain.interceptMethod( this, new Object[]{Long.valueOf(audioUpdateTime)}, "service/download/database/model/DownloadAudioEntity", "setAudioUpdateTime", "V", "J")){
      MagiRain.doElseIfBody();
    } else {
      this.audioUpdateTime = audioUpdateTime;
    }
  }

  public int getPageNum() {
    if(MagiRain.interceptMethod( this, new Object[0], "service/download/database/model/DownloadAudioEntity", "getPageNum", "I", "")){
      return ((Integer)MagiRain.doReturnElseIfBody()).intValue();
    } else {
      // 1 unless setPageNum has run, since no constructor or factory here writes it.
      return pageNum;
    }
  }

  public void setPageNum(int pageNum) {
    if(MagiRain.interceptMethod( this, new Object[]{pageNum}, "service/download/database/model/DownloadAudioEntity", "setPageNum", "V", "I")){
      MagiRain.doElseIfBody();
    } else {
      // Apart from the field initialiser, the only place pageNum is written.
      this.pageNum = pageNum;
    }
  }
}
