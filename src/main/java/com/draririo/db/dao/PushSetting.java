package com.draririo.db.dao;

/**
 * How many pushes showed on the day of the last one.
 */
public class PushSetting {
    private Long id;
    private Long type;
    /** When the last push showed. */
    private Long time;
    private Integer count;

    public PushSetting(Long type, Long time, Integer count) {
        this.type = type;
        this.time = time;
        this.count = count;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getType() {
        return type;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }
}
