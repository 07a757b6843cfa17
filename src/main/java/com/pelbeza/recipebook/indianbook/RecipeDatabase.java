/*
 * Keeps one Home object in memory, an empty one at first, which the setter replaces outright.
 */
package com.pelbeza.recipebook.indianbook;

import com.pelbeza.recipebook.model.Home;

public class RecipeDatabase {

    private Home allHomeData = new Home();

    public Home getAllHomeData() {
        return allHomeData;
    }

    public void setAllHomeData(Home home) {
        allHomeData = home;
    }
}
