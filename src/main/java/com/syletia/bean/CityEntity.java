/*
 * City with an id, name and first letter, all set once in the constructor and never changed.
 * firstLetter is a single char.
 */
package com.syletia.bean;

/**
 * 城市：编号、名称和拼音首字母（用于按字母分组）
 */
public class CityEntity {

    private int id;
    private String name;
    private char firstLetter;

    public CityEntity(int id, String name, char firstLetter) {
        this.id = id;
        this.name = name;
        this.firstLetter = firstLetter;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public char getFirstLetter() {
        return firstLetter;
    }
}
