package com.alvivik.carreport.view.mvp;

/**
 * Progress view; setProgressWithStep takes a step height along with the target value.
 */
public interface MeasureView extends CommonView
{

    void setProgress(float value);

    void setProgressWithStep(float value, int step);

    int getValue();

    int getMaxValue();

    void resetValue();

}
