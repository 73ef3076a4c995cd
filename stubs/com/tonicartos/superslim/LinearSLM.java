// Stand-in for SuperSLiM (com.tonicartos.superslim.LinearSLM): the linear section layout.
package com.tonicartos.superslim;

/**
 * Names the linear layout for a section; the stand-in {@link LayoutManager} lays every section
 * out this way.
 */
public class LinearSLM {

    public static final int ID = 1;

    private LinearSLM() {
    }
}
