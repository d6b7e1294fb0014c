package com.fenvorix.app.tally.widgets;

import android.graphics.PointF;

public class CalcUtils {

    /**
     * 计算两直线交点
     * */
    public static PointF crossPointOfTwoLines(float x1, float y1, float x2, float y2, float m1, float n1, float m2, float n2) {
        float xPoint = 0f, yPoint = 0f;

        // When this is a vertical line, there's no k value.
        float k1 = 0f, b_1 = 0f, k2 = 0f, b_2 = 0f;
        if (m1 != x1) {
            k1 = (n1 - y1) / (m1 - x1);
            b_1 = n1 - (m1 * k1);
        }

        if (m2 != x2) {
            k2 = (n2 - y2) / (m2 - x2);
            b_2 = n2 - (m2 * k2);
        }

        // A vertical line fixes the x of the crossing point.
        if (m2 == x2) {
            xPoint = x2;
        } else if (m1 == x1) {
            xPoint = x1;
        }

        // Parallel or identical non-vertical lines leave x at 0. E.g. slopes 1 and -1, intercepts
        // 0 and 2: x = (0-2)/(-1-1) = 1.
        if (k1 != k2 && m1 != x1 && m2 != x2) {
            xPoint = (b_1 - b_2) / (k2 - k1);
        }

        // If both lines are vertical, k2 and b_2 stay 0, so y is 0.
        if (m1 == x1) {
            yPoint = (k2 * xPoint) + b_2;
        } else {
            yPoint = (k1 * xPoint) + b_1;
        }

        return new PointF(xPoint, yPoint);
    }
}
