/*
 * Keeps one recorded request as four strings (state, method, time, url), with value equality and
 * an ordering by time. Every method first asks MagiRain.interceptMethod whether to run. When that
 * returns true, the body is skipped and MagiRain supplies the result, so no field is read or
 * written. equals and hashCode both go through the same four getters, so entities that compare
 * equal also hash the same, and compareTo puts larger time strings first.
 */
package calranex.business.developmodel.data.model;

import android.support.annotation.NonNull;

import com.baidu.magirain.method.MagiRain;

import java.io.Serializable;

/**
 * The raw Comparable means compareTo(Object) is the entry point for sorting; it casts, so sorting
 * a list that also holds other types throws ClassCastException.
 */
public class RequestListEntity implements Serializable, Comparable {
    /**
     * No constructor sets these, so a new entity has all four fields null until the setters run;
     * any of them may stay null.
     */
    private String state;
    private String method;
    private String time;
    private String url;

    public String getState() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/developmodel/data/model/RequestListEntity", "getState", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return state;
    }

    /**
     * When interceptMethod returns true the assignment is skipped and the field keeps its previous
     * value; the other setters follow the same pattern.
     */
    public void setState(String state) {
        if (MagiRain.interceptMethod(this, new Object[]{state},
                "calranex/business/developmodel/data/model/RequestListEntity", "setState", "V", "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.state = state;
    }

    public String getMethod() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/developmodel/data/model/RequestListEntity", "getMethod", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return method;
    }

    public void setMethod(String method) {
        if (MagiRain.interceptMethod(this, new Object[]{method},
                "calranex/business/developmodel/data/model/RequestListEntity", "setMethod", "V", "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.method = method;
    }

    public String getTime() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/developmodel/data/model/RequestListEntity", "getTime", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return time;
    }

    public void setTime(String time) {
        if (MagiRain.interceptMethod(this, new Object[]{time},
                "calranex/business/developmodel/data/model/RequestListEntity", "setTime", "V", "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.time = time;
    }

    public String getUrl() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/developmodel/data/model/RequestListEntity", "getUrl", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return url;
    }

    public void setUrl(String url) {
        if (MagiRain.interceptMethod(this, new Object[]{url},
                "calranex/business/developmodel/data/model/RequestListEntity", "setUrl", "V", "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.url = url;
    }

    @Override
    public boolean equals(Object o) {
        if (MagiRain.interceptMethod(this, new Object[]{o}, "calranex/business/developmodel/data/model/RequestListEntity",
                "equals", "Z", "Ljava/lang/Object;")) {
            return (Boolean) MagiRain.doReturnElseIfBody();
        }
        // An instance always equals itself without the four field comparisons running.
        if (this == o) return true;
        // A null argument fails instanceof, so equals(null) returns false; subclass instances pass
        // this check.
        if (o instanceof RequestListEntity) {
            RequestListEntity requestList = (RequestListEntity)o;
            // Each field pair matches when both are null or equals holds, so state null against
            // null matches but null against "200" does not; all four must match.
            return (this.getState() != null ? this.getState().equals(requestList.getState()) : requestList.getState() == null) &&
                    (this.getMethod() != null ? this.getMethod().equals(requestList.getMethod()) : requestList.getMethod() == null) &&
                    (this.getTime() != null ? this.getTime().equals(requestList.getTime()) : requestList.getTime() == null) &&
                    (this.getUrl() != null ? this.getUrl().equals(requestList.getUrl()) : requestList.getUrl() == null);
        }

        return false;
    }

    @Override
    public int hashCode() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/developmodel/data/model/RequestListEntity",
                "hashCode", "I", "")) {
            return (Integer) MagiRain.doReturnElseIfBody();
        }
        // A null field adds 0. For example, with state "a" (hash 97) and the rest null, the result
        // is 97 × 31³ = 2889727.
        int result = (this.getState() != null ? this.getState().hashCode() : 0);
        result = 31 * result + (this.getMethod() != null ? this.getMethod().hashCode() : 0);
        result = 31 * result + (this.getTime() != null ? this.getTime().hashCode() : 0);
        result = 31 * result + (this.getUrl() != null ? this.getUrl().hashCode() : 0);
        return result;
    }

    @Override
    public int compareTo(@NonNull Object o) {
        if (MagiRain.interceptMethod(this, new Object[]{o},
                "calranex/business/developmodel/data/model/RequestListEntity", "compareTo", "I", "Ljava/lang/Object;")) {
            return ((Integer) MagiRain.doReturnElseIfBody()).intValue();
        }
        // Any argument that is not a RequestListEntity throws ClassCastException here rather than
        // returning a number.
        return compareTo((RequestListEntity) o);
    }

    // Newer times sort first
    public int compareTo(@NonNull RequestListEntity another) {
        if (MagiRain.interceptMethod(this, new Object[]{another},
                "calranex/business/developmodel/data/model/RequestListEntity", "compareTo", "I",
                "Laiting/business/developmodel/data/model/RequestListEntity;")) {
            return ((Integer) MagiRain.doReturnElseIfBody()).intValue();
        }
        // The operands are swapped to give descending order: this.time "100" against another.time
        // "200" gives "200".compareTo("100") > 0, so this sorts after. The comparison is
        // String.compareTo, character by character, and it reads the fields directly, so a null
        // time on either side throws NullPointerException.
        return another.time.compareTo(this.time);
    }
}
