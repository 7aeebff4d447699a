/*
 * Keeps one static fail count for the whole process and stores it as a decimal string under
 * "ads.txt"; LoadHistory restores it, and IncrementByOne adds one and saves it.
 */
package com.dordelin.webpagelite;

import android.content.Context;

public class AdmobStatus {
    private static int fail=0;

    public static int getFail() {
        return fail;
    }

    public static void setFail(int fail) {
        AdmobStatus.fail = fail;
    }

    public static Boolean IsADMobFailed()
    {
        // The test is strict, so 100 gives false and 101 gives true.
        return (fail > 100);
    }
    public static void IncrementByOne(Context context)
    {
        fail++;
        Utility.SaveObject(context,""+getFail(),"ads.txt");
    }

    public static void LoadHistory(Context context)
    {
         String  adfail = (String) Utility.LoadObject(context, "ads.txt");
        if(adfail!=null)
        {
            setFail(Integer.parseInt(adfail));
        }

    }
}
