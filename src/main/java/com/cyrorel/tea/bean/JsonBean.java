package com.cyrorel.tea.bean;

/**
 * A city of the city list; letters is the index letter (A–Z or "#") the city list sorts by.
 */
public class JsonBean {
    private String id;
    private String name;
    private String name_pinyin;
    private String parent_id;
    private String letters;

    public JsonBean(String id, String name, String name_pinyin, String parent_id, String letters) {
        this.id = id;
        this.name = name;
        this.name_pinyin = name_pinyin;
        this.parent_id = parent_id;
        this.letters = letters;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getName_pinyin() {
        return name_pinyin;
    }

    public String getParent_id() {
        return parent_id;
    }

    public String getLetters() {
        return letters;
    }

    public void setLetters(String letters) {
        this.letters = letters;
    }
}
