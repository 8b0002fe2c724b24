/*
 * Shows fuel prices and the coming price change, fetched off the main thread and then drawn on it.
 * onCreateView inflates the layout and builds two handlers: one on a background HandlerThread and
 * one on the main looper. It then calls requestUpdate. The worker handles MSG_REQUEST by calling
 * loadPrices and reposting the record to itself as MSG_PARSED, which runs loadFromUrls. It then
 * sends MSG_RESULT or MSG_ERROR to the main-looper handler, which passes the record or null to
 * bindPrice. bindViews must run before clearViews, setLoading or bindPrice, and after stopThreads
 * the handlers are null, so requestUpdate does nothing.
 */
package app.mellelin.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.oilprice.OilPriceLoader;
import com.tom.mellelin.R;
import com.tom.mellelin.storages.OilPriceRecord;

import java.util.Calendar;
import java.util.TimeZone;

public class OilPriceFragment extends Fragment
{
    private View rootView;

    private String logTag = OilPriceFragment.class.getSimpleName();

    private HandlerThread uiThread;
    /**
     * Bound to the main looper, so its handleMessage runs on the UI thread and may touch views
     * directly.
     */
    private Handler uiHandler;
    /**
     * MSG_REQUEST and MSG_PARSED are only sent to workerHandler; MSG_RESULT and MSG_ERROR are only
     * sent to uiHandler.
     */
    private final int MSG_REQUEST = 1001;
    private final int MSG_PARSED = 1002;
    private final int MSG_RESULT = 1003;
    private final int MSG_ERROR = 1004;

    // View Control
    private TextView statusText,nameText,dateText,timeText,remarkText
    ,trendLabel,trendValue,trendDetail,priceA,priceB,priceC,priceD;

    /**
     * Day of week as a string from "1" to "7", captured once in bindViews; bindPrice only tests it
     * against "1".
     */
    private String weekday;
    private View loadingView;

    private HandlerThread workerThread;
    private Handler workerHandler;

    /**
     * Set to the fragment whose onCreateView ran most recently.
     */
    public static OilPriceFragment instance;

    /**
     * Captured in onCreateView and used as the Context for the network check, both loaders, string
     * lookups and toasts.
     */
    private Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    /**
     * Runs both loading steps as messages on its own looper thread, so network work never blocks
     * the UI. Every failure path sends MSG_ERROR, so the UI side always gets a reply.
     */
    private void initWorkerThread()
    {
        workerThread = new HandlerThread(OilPriceFragment2.class.getSimpleName());
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper())
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                Log.d(logTag,"handle message(thread = " + workerThread.getLooper().getThread() + ") , message = " + msg.what);

                int what;

                what = msg.what;
                // Any code other than MSG_REQUEST or MSG_PARSED is ignored.
                if (what != MSG_REQUEST)
                {
                    if (what == MSG_PARSED)
                    {
                        try
                        {
                            // The record from the MSG_REQUEST step; it is whatever loadPrices
                            // returned and is handed to loadFromUrls as is.
                            OilPriceRecord record = (OilPriceRecord) msg.obj;
                            OilPriceLoader oilPriceLoader = new OilPriceLoader();
                            // Connectivity is checked again because it can change between the two
                            // queued steps.
                            if(isNetworkAvailable())
                            {
                                record = oilPriceLoader.loadFromUrls(activity,record);
                                uiHandler.sendMessage(Message.obtain(uiHandler, MSG_RESULT, record));
                            }else
                            {
                                uiHandler.sendMessage(Message.obtain(uiHandler, MSG_ERROR));
                            }
                        }catch (Exception e)
                        {
                            // Any exception from the second step becomes MSG_ERROR, so the loading
                            // view is still hidden by bindPrice(null).
                            e.printStackTrace();
                            uiHandler.sendMessage(Message.obtain(uiHandler, MSG_ERROR));
                        }
                    }
                }
                else
                {
                    try
                    {
                        OilPriceLoader oilPriceLoader = new OilPriceLoader();
                        OilPriceRecord record = null;
                        if (isNetworkAvailable())
                        {
                            record = oilPriceLoader.loadPrices(activity);
                            // The first result goes back onto the worker queue, not to the UI, so
                            // the second loading step also runs off the main thread.
                            workerHandler.sendMessage(Message.obtain(workerHandler, MSG_PARSED, record));
                        }else {
                            uiHandler.sendMessage(Message.obtain(uiHandler, MSG_ERROR));
                        }
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                        uiHandler.sendMessage(Message.obtain(uiHandler, MSG_ERROR));
                    }

                }
            }
        };

    }

    /**
     * Creates the receiver for the worker's replies. uiThread is only started here and stopped in
     * stopThreads; the handler itself runs on the main looper.
     */
    private void initUiThread()
    {
        uiThread = new HandlerThread(OilPriceFragment2.class.getSimpleName() + "_MainThread");
        uiThread.start();
        uiHandler = new Handler(Looper.getMainLooper())
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                Log.d(logTag,"handle message(thread = " + workerThread.getLooper().getThread() + ") , message = " + msg.what);


                int what;

                what = msg.what;
                // MSG_ERROR becomes bindPrice(null), which clears the views and shows the network
                // toast; MSG_RESULT passes the record through.
                if (what != MSG_RESULT)
                {
                    if (what == MSG_ERROR)
                    {
                        bindPrice(null);
                    }
                }
                else
                {
                    OilPriceRecord record = (OilPriceRecord)msg.obj;
                    bindPrice(record);
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Order matters below: requestUpdate only posts once workerHandler exists, and it calls
        // clearViews and setLoading, which need the view fields that bindViews sets.
        rootView = inflater.inflate(R.layout.fragment_oilprice,container,false);
        initUiThread();
        initWorkerThread();
        instance = this;
        activity = getActivity();
        bindViews(rootView);
        requestUpdate();
        return rootView;
    }



    private void bindViews(View v)
    {
        statusText = v.findViewById(R.id.tv_state);
        nameText = v.findViewById(R.id.tv_product);
        dateText = v.findViewById(R.id.tv_adjustmentDate);
        timeText = v.findViewById(R.id.tv_time);
        remarkText = v.findViewById(R.id.tv_remark);
        trendLabel = v.findViewById(R.id.tv_trend_title);
        trendValue = v.findViewById(R.id.tv_trend_value);
        trendDetail = v.findViewById(R.id.tv_trend_detail);
        priceA = v.findViewById(R.id.tv_price_a);
        priceB = v.findViewById(R.id.tv_price_b);
        priceC = v.findViewById(R.id.tv_price_c);
        priceD = v.findViewById(R.id.tv_price_d);



        // Runs only after all twelve text fields are assigned, since clearViews writes to each
        // one.
        clearViews();
        Calendar calendar = Calendar.getInstance();
        // The weekday comes from GMT+8 rather than the device zone, so it can differ from the
        // local day near midnight.
        TimeZone zone = TimeZone.getTimeZone("GMT+8:00");
        calendar.setTimeZone(zone);
        weekday = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));   // day of week ,星期日 = 1，星期六 = 7

        loadingView = v.findViewById(R.id.loading);
    }


    /**
     * Returns true only when an active network reports connected; a missing service, no active
     * network or any exception all give false.
     */
    private boolean isNetworkAvailable()
    {
        try
        {
            ConnectivityManager connectivity = (ConnectivityManager) activity
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null)
            {
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                if (info != null && info.isConnected())
                {
                    return true;
                }
            }
        }catch (Exception e)
        {
        }
        return false;
    }


    /**
     * Fills the views from a loaded record, or clears them and shows a toast when the record is
     * null or binding throws. The trend texts depend on weekday: "1" (Sunday per Calendar) uses
     * today_no_adjust and next_day_adjust, other days use no_adjust and today_adjust.
     */
    private void bindPrice(final  OilPriceRecord record)
    {
        try
        {
            // Hiding the spinner first means every outcome, including null and exceptions, ends
            // the loading state.
            setLoading(false);
            if(activity != null && record != null)
            {
                nameText.setText(record.getName());
                dateText.setText(record.getDate());
                timeText.setText(record.getTime());
                remarkText.setText(record.getRemark());

                priceA.setText(record.getGas92Price()+activity.getResources().getString(R.string.yuan));
                priceB.setText(record.getGas95Price()+activity.getResources().getString(R.string.yuan));
                priceC.setText(record.getGas98Price()+activity.getResources().getString(R.string.yuan));
                priceD.setText(record.getDieselPrice()+activity.getResources().getString(R.string.yuan));

                // An empty title sets only the status and label, returns before the trend value,
                // detail and toast, and leaves the prices shown above.
                if("".equals(record.getTitle()))
                {
                    if(weekday.equals("1"))
                    {
                        trendLabel.setTextColor(Color.WHITE);
                        statusText.setText(activity.getString(R.string.today_no_adjust));
                        trendLabel.setText(getString(R.string.next_day_adjust));
                        trendValue.setTextColor(Color.WHITE);
                    }
                    else
                    {
                        trendLabel.setTextColor(Color.WHITE);
                        statusText.setText(activity.getString(R.string.no_adjust));
                        trendLabel.setText(getString(R.string.today_adjust));
                        trendValue.setTextColor(Color.WHITE);
                    }
                    return;
                }
            }
            if(record != null)
            {
                // If the network has dropped by now, the trend views stay blank and no toast is
                // shown, though the prices above remain.
                if(isNetworkAvailable())
                 {
                    char c = ' ';
                    CharSequence result;
                    boolean isAmount;
                    // Details of at least 10 characters are read as a fixed layout: the sign
                    // character at index 8 and the amount from index 10. Shorter ones are read as
                    // a sign followed by the amount.
                    if(record.getDetail().length()>=10)
                    {
                        // Taking the subsequence from 7 and then charAt(1) reads index 8. For
                        // example, "0123456789ABC" gives c = '8' and result = "ABC".
                        c = record.getDetail().subSequence(7,record.getDetail().length()).toString().charAt(1);
                        result = record.getDetail().subSequence(10,record.getDetail().length());
                        isAmount = true;
                    }
                    else{
                        // The first character is the sign and the rest is the amount. An empty
                        // detail throws here, and the catch below clears the views and shows the
                        // error toast.
                        c = record.getDetail().subSequence(0,1).charAt(0);
                        result = record.getDetail().subSequence(1,record.getDetail().length());
                        isAmount = false;
                    }
                    if(weekday.equals("1"))
                    {
                        trendLabel.setTextColor(Color.WHITE);
                        statusText.setText(activity.getString(R.string.today_no_adjust));
                        // Either exact no-change title gives white text with the title unchanged.
                        // A title containing 漲 gives red, anything else gives green, and both of
                        // those append 元.
                        if("不 調 整".equals(record.getTitle())||"不調整".equals(record.getTitle()) ) {
                            trendLabel.setText(getString(R.string.next_day_adjust));
                            trendValue.setText(record.getTitle());
                            trendValue.setTextColor(Color.WHITE);
                        } else if(record.getTitle().contains("漲")) {
                            trendLabel.setText(getString(R.string.next_day_adjust));
                            trendValue.setText(record.getTitle() + "元");
                            trendValue.setTextColor(Color.RED);
                        } else {
                            trendLabel.setText(getString(R.string.next_day_adjust));
                            trendValue.setText(record.getTitle() + "元");
                            trendValue.setTextColor(Color.GREEN);
                        }

                        // In the long form, '-' or 降 means a decrease, shown green, unless the
                        // amount is exactly "0.0 元", which is shown white as no change. Any other
                        // sign character is treated as an increase and shown red.
                        if(isAmount)
                        {
                            if("-".equals(String.valueOf(c)) ||"降".equals(String.valueOf(c)))
                            {
                                if ("0.0 元".equals(String.valueOf(result))) {
                                    trendDetail.setText(getString(R.string.every_liter_adjust)+"不調整");
                                    trendDetail.setTextColor(Color.WHITE);
                                }else {
                                    trendDetail.setText(getString(R.string.every_liter_adjust)+getString(R.string.price_decrease_in) + result);
                                    trendDetail.setTextColor(Color.GREEN);
                                }
                            }else {
                                trendDetail.setText(getString(R.string.every_liter_adjust)+getString(R.string.price_increase_in) + result);
                                trendDetail.setTextColor(Color.RED);
                            }
                        }else
                        {
                            // In the short form, the colour follows the sign character, and 元 is
                            // only appended for 漲 or 降; other signs show the raw text in white.
                            if("漲".equals(String.valueOf(c))) {
                                trendDetail.setTextColor(Color.RED);
                                trendDetail.setText(activity.getString(R.string.every_liter_adjust) + String.valueOf(c) + result+"元");
                            }else if("降".equals(String.valueOf(c))) {
                                trendDetail.setTextColor(Color.GREEN);
                                trendDetail.setText(activity.getString(R.string.every_liter_adjust) + String.valueOf(c) + result+"元");
                            }else {
                                trendDetail.setTextColor(Color.WHITE);
                                trendDetail.setText(activity.getString(R.string.every_liter_adjust) + String.valueOf(c) + result );
                            }
                        }
                    }
                    else{
                        // Same decisions as the Sunday branch, but using no_adjust and
                        // today_adjust for the status and label.
                        statusText.setText(getString(R.string.no_adjust));
                        trendLabel.setTextColor(Color.WHITE);
                        if ("不 調 整".equals(record.getTitle()) ||"不調整".equals(record.getTitle())) {
                            trendLabel.setText(getString(R.string.today_adjust));
                            trendValue.setText(record.getTitle());
                            trendValue.setTextColor(Color.WHITE);
                        } else if(!" ".equals(record.getTitle()) && record.getTitle().contains("漲")) {
                            trendLabel.setText(getString(R.string.today_adjust));
                            trendValue.setText(record.getTitle() + "元");
                            trendValue.setTextColor(Color.RED);
                        }else{
                            trendLabel.setText(getString(R.string.today_adjust));
                            trendValue.setText(record.getTitle() + "元");
                            trendValue.setTextColor(Color.GREEN);
                        }
                        if(isAmount)
                        {
                            if("-".equals(String.valueOf(c)) ||"降".equals(String.valueOf(c)))
                            {
                                if ("0.0 元".equals(String.valueOf(result))) {
                                    trendDetail.setText(activity.getString(R.string.every_liter_adjust)+"不調整");
                                    trendDetail.setTextColor(Color.WHITE);
                                }else{
                                    trendDetail.setText(activity.getString(R.string.every_liter_adjust)+activity.getString(R.string.price_decrease_in)+ result);
                                    trendDetail.setTextColor(Color.GREEN);
                                }

                            }else {
                                trendDetail.setText(activity.getString(R.string.every_liter_adjust)+activity.getString(R.string.price_increase_in)+ result);
                                trendDetail.setTextColor(Color.RED);
                            }
                        }else{
                            if("漲".equals(String.valueOf(c))) {
                                trendDetail.setTextColor(Color.RED);
                                trendDetail.setText(activity.getString(R.string.every_liter_adjust) + String.valueOf(c) + result+"元");
                            }else if("降".equals(String.valueOf(c))) {
                                trendDetail.setTextColor(Color.GREEN);
                                trendDetail.setText(activity.getString(R.string.every_liter_adjust) + String.valueOf(c) + result+"元");
                            }else {
                                trendDetail.setTextColor(Color.WHITE);
                                trendDetail.setText(activity.getString(R.string.every_liter_adjust) + String.valueOf(c) + result);
                            }

                        }

                    }

                    // Reached only after the trend views have been filled for a non-empty title
                    // with the network up.
                    Toast.makeText(activity, "更新完成 ", Toast.LENGTH_SHORT).show();



                }
            }
            else
            {
                // A null record comes from MSG_ERROR: the fields are emptied and the error toast
                // is shown.
                clearViews();
                    Toast.makeText(activity, "網路異常", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e)
        {
            // Any exception during binding, such as a malformed detail, ends the same way as a
            // null record.
            e.printStackTrace();
            clearViews();

                Toast.makeText(activity, "網路異常", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Resets text only; colours and the loading view keep their current state.
     */
    public void clearViews()
    {
        statusText.setText("");
        nameText.setText("");
        dateText.setText("");
        timeText.setText("");
        remarkText.setText("");
        trendLabel.setText("");
        trendValue.setText("");
        trendDetail.setText("");
        priceA.setText("");
        priceB.setText("");
        priceC.setText("");
        priceD.setText("");
    }

    /**
     * Shuts down both looper threads. Pending messages are dropped, each thread is told to quit
     * after its current message, and the caller blocks until it ends. If join is interrupted, the
     * rest of that block is skipped, but the handler is still set to null.
     */
    public void stopThreads()
    {
        try
        {
            if(workerThread != null)
                workerThread.interrupt();

            if(workerHandler != null)
            {
                // Dropping queued messages first keeps a pending request or result from running
                // after teardown.
                workerHandler.removeCallbacksAndMessages(null);
            }

            if(workerThread != null)
            {
                workerThread.quitSafely();
            }
            if(workerThread != null)
            {
                // quitSafely lets a message already being handled, such as a network load, finish,
                // so this join can wait for it.
                workerThread.join();
            }
        }catch (InterruptedException e)
        {
            e.printStackTrace();
        }

        // With the handler null, requestUpdate becomes a no-op.
        workerHandler = null;

        try
        {
            if(uiThread != null)
                uiThread.interrupt();

            if(uiHandler != null)
            {
                uiHandler.removeCallbacksAndMessages(null);
            }

            if(uiThread != null)
            {
                uiThread.quitSafely();
            }
            if(uiThread != null)
            {
                uiThread.join();
            }
        }catch (InterruptedException e)
        {
            e.printStackTrace();
        }


        uiHandler = null;

    }


    /**
     * Does nothing before onCreateView or after stopThreads. Otherwise it blanks the views, shows
     * the spinner and queues a fresh load; bindPrice later hides the spinner.
     */
    public void requestUpdate()
    {
        if(workerHandler != null)
        {
            clearViews();
            setLoading(true);
            workerHandler.sendEmptyMessage(MSG_REQUEST);
        }
    }

    /**
     * loadingView must have been set by bindViews; GONE removes it from the layout rather than
     * only hiding it.
     */
    private void setLoading(boolean value)
    {
        loadingView.setVisibility(value ? View.VISIBLE:View.GONE);
    }
}
