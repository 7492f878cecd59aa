// Stand-in for HoloGraphLibrary's PieSlice (not served by any reachable registry).
// One slice of a PieGraph: a colour, a title, a current value and a goal value
// that PieGraph.animateToGoalValues() moves the value towards.
package com.echo.holographlibrary;

public class PieSlice {
    private int color;
    private float value;
    private float goalValue;
    private String title;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public float getGoalValue() {
        return goalValue;
    }

    /** Target for the next animateToGoalValues(); defaults to 0. */
    public void setGoalValue(float goalValue) {
        this.goalValue = goalValue;
    }
}
