/*
 * Random yes/no helpers.
 */
package com.sybelio.monitor.utils;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public class RandomPercentageUtils {
    private static final Random random = new Random();
    //概率
    public static boolean chance(int percentage){

        // nextInt(100) yields 0 to 99, so 30 is true 30% of the time; 100 or more is always true.
        return ThreadLocalRandom.current().nextInt( 100) < percentage;
    }
    //均等的概率
    public static boolean fiftyFifty(){

        return ThreadLocalRandom.current().nextBoolean();
    }
}
