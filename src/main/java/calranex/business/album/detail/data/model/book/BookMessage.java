/*
 * Holds the book details shown for a work. fastjson maps the keys title, title_trans, author,
 * publisher and author_trans onto fields with different names, so JSON uses those keys while the
 * getters and setters use the Java names. isNull lets callers detect a response that carried none
 * of these values.
 */
package calranex.business.album.detail.data.model.book;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Function: 作品详情接口，书籍信息
 */
public class BookMessage implements Serializable{

    @JSONField(name = "title")
    private String name;        //中文名
    @JSONField(name = "title_trans")
    private String oldName;     //原名

    @JSONField(name = "author")
    private String author;      //作者

    @JSONField(name = "publisher")
    private String publisher;   //出版方

    @JSONField(name = "author_trans")
    private String translate;   //译者

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOldName() {
        return oldName;
    }

    public void setOldName(String oldName) {
        this.oldName = oldName;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getTranslate() {
        return translate;
    }

    public void setTranslate(String translate) {
        this.translate = translate;
    }

    /**
     * 判断是否为空对象
     */
    public boolean isNull(){
        // True only when all five fields are null or empty strings; one non-empty field, such as
        // just an author, makes the object count as non-empty.
        return  TextUtils.isEmpty(name)
                && TextUtils.isEmpty(oldName)
                && TextUtils.isEmpty(author)
                && TextUtils.isEmpty(publisher)
                && TextUtils.isEmpty(translate)
                ;
    }


}
