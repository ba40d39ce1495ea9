package com.textphoto.app.models;

/**
 * One quote category of the quotes database.
 */
public class QuoteCategory {
    public int id;
    public String name;

    public QuoteCategory(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
