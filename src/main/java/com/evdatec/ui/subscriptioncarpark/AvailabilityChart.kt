package com.evdatec.ui.subscriptioncarpark

import android.content.Context
import android.graphics.DashPathEffect
import com.evdatec.domain.model.carparkdata.CarParkSiteStatistic
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter

/** A bar's colour by how full the car park is in its hour: green under half, amber under four fifths, red above. */
@Suppress("UNUSED_PARAMETER")
fun barColorFor(statistic: CarParkSiteStatistic, context: Context): Int = when {
    statistic.usagePercentage < HALF_FULL -> GREEN
    statistic.usagePercentage < NEARLY_FULL -> AMBER
    else -> RED
}

/** Shows the day's bars, one per hour, labelled with the hour they end, without a legend. */
@Suppress("UNUSED_PARAMETER")
fun setupAvailabilityChart(
    chart: BarChart,
    context: Context,
    dataSet: BarDataSet,
    legendDash: DashPathEffect?,
    barCount: Int,
    barWidth: Float,
    labels: List<String>,
) {
    chart.legend.isEnabled = false
    chart.legend.formLineDashEffect = legendDash
    chart.xAxis.valueFormatter = IndexAxisValueFormatter(labels)
    chart.xAxis.labelCount = barCount
    chart.data = BarData(dataSet).apply { this.barWidth = barWidth }
}

private const val HALF_FULL = 50f
private const val NEARLY_FULL = 80f
private const val GREEN = 0xFF2E7D32.toInt()
private const val AMBER = 0xFFF9A825.toInt()
private const val RED = 0xFFC62828.toInt()
