/*
 * Basic statistics over a double array: average sums and divides by the length, variance reuses
 * average for the mean, and the standard deviation is the square root of that variance.
 */
package dalnolor.ovulationtracker.periods.utitls;

public class MathUtil {


    /**
     * 计算平均数
     */
    public static double average(double[] p) {
        double total = 0.0;
        int len = p.length;
        for (double i : p) {
            total += i;
        }
        // An empty array gives 0.0/0, which is NaN, and that NaN carries into variance and the
        // standard deviation.
        return total / len;
    }

    /**
     * 计算方差
     */
    public static double variance(double[] p) {
        double total = 0.0;
        int len = p.length;
        double average = average(p);//平均数
        for (double i : p) {
            total += (i - average) * (i - average);
        }
        // Divides by n, so this is the population variance: {1,2,3} has mean 2 and variance
        // (1+0+1)/3 ≈ 0.667.
        return total / len;
    }

    /**
     * 计算标准差
     */
    public static double standardDiviation(double[] p) {
        double d = variance(p);
        return Math.sqrt(d);
    }

}
