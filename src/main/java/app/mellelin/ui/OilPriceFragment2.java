/*
 * Shows one oil price record on screen as four price rows plus a weekly adjustment title and
 * amount, loaded off the main thread. onCreateView builds a worker HandlerThread and a main-looper
 * Handler, binds the views and calls requestQuery, which posts a request to the worker. The worker
 * loads headings through OilPriceLoader, queues that record back to itself to be completed by
 * loadFromUrls, then sends the result or a failure to the main handler, which passes it to
 * bindRecord. The handlers, the cached activity and the weekday string are state shared by these
 * steps, and releaseThreads tears the handlers down so later requestQuery calls do nothing.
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

public class OilPriceFragment2 extends Fragment {

    private String tag = OilPriceFragment2.class.getSimpleName();
    /**
     * Cached in onCreateView and read from the worker thread for loading and network checks, and
     * from bindRecord for strings and toasts.
     */
    private Activity activity;
    private TextView statusText;
    private TextView firstLabel;
    private TextView secondLabel;
    private TextView thirdLabel;
    private TextView fourthLabel;
    private TextView trendLabel;
    private TextView changeText;
    private TextView amountText;
    private TextView firstValue;
    private TextView secondValue;
    private TextView thirdValue;
    private TextView fourthValue;

    /**
     * mainHandler is bound to the main looper so bindRecord can touch views, not to mainThread's
     * looper; workHandler runs on workThread and does the blocking loads.
     */
    private Handler mainHandler;
    private HandlerThread mainThread;
    private Handler workHandler;
    private HandlerThread workThread;

    private View rootView;
    private View loadingView;
    /**
     * Day-of-week number as a string, "1" to "7", computed once in bindViews; "1" selects the
     * next-week wording in bindRecord.
     */
    private String weekday;

    /**
     * Message codes 1001 to 1004: request and process are handled on the worker, success and
     * failure on the main handler, and any other code is ignored by both.
     */
    private final int msgRequest = 0x01 + 1000;
    private final int msgProcess = 0x02 + 1000;
    private final int msgSuccess = 0x03 + 1000;
    private final int msgFailure = 0x04 + 1000;

    /**
     * Set to this fragment each time onCreateView runs.
     */
    public static OilPriceFragment2 instance = null;

    /**
     * Runs on the main thread via mainHandler. A null record clears every text view and shows the
     * network-error toast; any exception while binding, such as from a null or empty field of the
     * record, takes the same path through the catch block.
     */
    private void bindRecord(OilPriceRecord record)
    {
        try {
            // The spinner is hidden first so it disappears on every outcome, including the null
            // and exception paths.
            setLoadingVisible(false);
            if (record != null) {

                firstLabel.setText(getString(R.string.target_price));
                secondLabel.setText(getString(R.string.days_before_week));
                thirdLabel.setText(getString(R.string.days_before));
                fourthLabel.setText(getString(R.string.current_price));
                // Each price drops its first character before the per-liter suffix is appended; an
                // empty price string makes subSequence(1, 0) throw, which lands in the catch
                // block.
                firstValue.setText(record.getGas92Price().subSequence(1, record.getGas92Price().length()) + getString(R.string.per_liter));
                secondValue.setText(record.getGas95Price().subSequence(1, record.getGas95Price().length()) + getString(R.string.per_liter));
                thirdValue.setText(record.getGas98Price().subSequence(1, record.getGas98Price().length()) + getString(R.string.per_liter));
                fourthValue.setText(record.getDieselPrice().subSequence(1, record.getDieselPrice().length()) + getString(R.string.per_liter));

                // An empty title shows only the prices and the week heading; changeText and
                // amountText keep the empty text set by clearViews, and no completion toast is
                // shown.
                if ("".equals(record.getTitle()))
                {
                    if (weekday.equals("1")) {
                        trendLabel.setTextColor(Color.WHITE);
                        statusText.setText(activity.getString(R.string.title_next_week));
                        trendLabel.setText(getString(R.string.updated_on_next_week));
                        changeText.setTextColor(Color.WHITE);
                    } else {
                        trendLabel.setTextColor(Color.WHITE);
                        statusText.setText(activity.getString(R.string.title_this_week));
                        trendLabel.setText(getString(R.string.updated_on_this_week));
                        changeText.setTextColor(Color.WHITE);
                    }
                } else if (isNetworkConnected())
                {
                    boolean isCheckAmount = false;
                    char sign;
                    CharSequence amount;
                    // Long form: sign at index 8, amount from index 10; short form: sign first, then amount
                    if (record.getDetail().length() >= 10) {
                        sign = record.getDetail().subSequence(7, record.getDetail().length()).toString().charAt(1);
                        // For a detail of 14 characters the amount is its last 4; isCheckAmount
                        // marks that this long form was parsed, which selects the sign rules used
                        // further down.
                        amount = record.getDetail().subSequence(10, record.getDetail().length());
                        isCheckAmount = true;
                    } else {
                        // Short form example: detail "降0.5" gives sign 降 and amount "0.5"; an
                        // empty detail throws here and falls to the catch block.
                        sign = record.getDetail().subSequence(0, 1).charAt(0);
                        amount = record.getDetail().subSequence(1, record.getDetail().length());
                    }

                    // Sunday in GMT+8, weekday "1", uses next-week headings; every other day uses
                    // this-week headings, with otherwise matching colour rules.
                    if (weekday.equals("1")) {
                        trendLabel.setTextColor(Color.WHITE);
                        statusText.setText(activity.getString(R.string.title_next_week));
                        // Both spellings of 不調整, with and without spaces, are treated as no
                        // change: the title is shown as is, in white, with no 元 suffix.
                        if (("不 調 整" .equals(record.getTitle()) || "不調整" .equals(record.getTitle()))) {
                            trendLabel.setText(getString(R.string.updated_on_next_week));
                            changeText.setText(record.getTitle());
                            changeText.setTextColor(Color.WHITE);
                        } else {
                            // Any other title is shown with 元 appended, red when it contains 漲 and
                            // green otherwise, so a title with neither character is coloured
                            // green.
                            if (record.getTitle().contains("漲")) {
                                trendLabel.setText(getString(R.string.updated_on_next_week));
                                changeText.setText(record.getTitle() + "元");
                                changeText.setTextColor(Color.RED);
                            } else {
                                trendLabel.setText(getString(R.string.updated_on_next_week));
                                changeText.setText(record.getTitle() + "元");
                                changeText.setTextColor(Color.GREEN);
                            }
                        }

                        if (isCheckAmount) {
                            // Long form: a sign of - or 降 is shown as a decrease in green unless
                            // the amount is exactly "0.0 元", which shows 不調整 in white; any other
                            // sign is shown as an increase in red.
                            if ("-" .equals(String.valueOf(sign)) || "降" .equals(String.valueOf(sign))) {
                                if ("0.0 元" .equals(String.valueOf(amount))) {
                                    amountText.setText(getString(R.string.range_of_adjustment) + "不調整");
                                    amountText.setTextColor(Color.WHITE);
                                } else {
                                    amountText.setText(getString(R.string.range_of_adjustment) + getString(R.string.decrease) + amount);
                                    amountText.setTextColor(Color.GREEN);
                                }
                            } else {
                                amountText.setText(getString(R.string.range_of_adjustment) + getString(R.string.increase) + amount);
                                amountText.setTextColor(Color.RED);
                            }
                        } else {
                            // Short form: the sign character itself is printed before the amount;
                            // 漲 adds 元 in red, 降 adds 元 in green, and any other sign is shown in
                            // white without 元.
                            if ("漲" .equals(String.valueOf(sign))) {
                                amountText.setTextColor(Color.RED);
                                amountText.setText(activity.getString(R.string.range_of_adjustment) + String.valueOf(sign) + amount + "元");
                            } else if ("降" .equals(String.valueOf(sign))) {
                                amountText.setTextColor(Color.GREEN);
                                amountText.setText(activity.getString(R.string.range_of_adjustment) + String.valueOf(sign) + amount + "元");
                            } else {
                                amountText.setTextColor(Color.WHITE);
                                amountText.setText(activity.getString(R.string.range_of_adjustment) + String.valueOf(sign) + amount);
                            }
                        }
                    } else {
                        statusText.setText(getString(R.string.title_this_week));
                        trendLabel.setTextColor(Color.WHITE);
                        if (("不 調 整" .equals(record.getTitle()) || "不調整" .equals(record.getTitle()))) {
                            trendLabel.setText(getString(R.string.updated_on_this_week));
                            changeText.setText(record.getTitle());
                            changeText.setTextColor(Color.WHITE);
                        } else {
                            if (!" ".equals(record.getTitle()) && record.getTitle().contains("漲")) {
                                trendLabel.setText(getString(R.string.updated_on_this_week));
                                changeText.setText(record.getTitle() + "元");
                                changeText.setTextColor(Color.RED);
                            } else {
                                trendLabel.setText(getString(R.string.updated_on_this_week));
                                changeText.setText(record.getTitle() + "元");
                                changeText.setTextColor(Color.GREEN);
                            }
                        }

                        // Same amount rules as the next-week branch, with strings looked up
                        // through the cached activity.
                        if (isCheckAmount) {
                            if ("-" .equals(String.valueOf(sign)) || "降" .equals(String.valueOf(sign))) {
                                if ("0.0 元" .equals(String.valueOf(amount))) {
                                    amountText.setText(activity.getString(R.string.range_of_adjustment) + "不調整");
                                    amountText.setTextColor(Color.WHITE);
                                } else {
                                    amountText.setText(activity.getString(R.string.range_of_adjustment) + activity.getString(R.string.decrease) + amount);
                                    amountText.setTextColor(Color.GREEN);
                                }
                            } else {
                                amountText.setText(activity.getString(R.string.range_of_adjustment) + activity.getString(R.string.increase) + amount);
                                amountText.setTextColor(Color.RED);
                            }
                        } else {
                            if ("漲" .equals(String.valueOf(sign))) {
                                amountText.setText(activity.getString(R.string.range_of_adjustment) + String.valueOf(sign) + amount + "元");
                                amountText.setTextColor(Color.RED);
                            } else if ("降" .equals(String.valueOf(sign))) {
                                amountText.setText(activity.getString(R.string.range_of_adjustment) + String.valueOf(sign) + amount + "元");
                                amountText.setTextColor(Color.GREEN);
                            } else {
                                amountText.setText(activity.getString(R.string.range_of_adjustment) + String.valueOf(sign) + amount);
                                amountText.setTextColor(Color.WHITE);
                            }
                        }
                    }

                    // The completion toast appears only on this connected, non-empty-title path.
                    Toast.makeText(activity, "更新完成 ", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Reached for msgFailure, which always passes a null record.
                clearViews();
                Toast.makeText(activity, "網路異常", Toast.LENGTH_SHORT).show();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            clearViews();
            Toast.makeText(activity, "網路異常", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_oil_price2, container, false);
        // Order matters: both handlers exist and activity is cached before requestQuery posts
        // work, since the worker reads activity and replies through mainHandler; bindViews must
        // also run first because requestQuery clears the text views and shows loadingView.
        initMainHandler();
        initWorkHandler();
        instance = this;
        activity = getActivity();
        bindViews(rootView);
        requestQuery();
        return rootView;
    }

    private void bindViews(View rootView){
        statusText = rootView.findViewById(R.id.statusText);
        firstLabel = rootView.findViewById(R.id.firstLabel);
        secondLabel = rootView.findViewById(R.id.secondLabel);
        thirdLabel = rootView.findViewById(R.id.thirdLabel);
        fourthLabel = rootView.findViewById(R.id.fourthLabel);
        trendLabel = rootView.findViewById(R.id.trendLabel);
        changeText = rootView.findViewById(R.id.changeText);
        amountText = rootView.findViewById(R.id.adjustmentAmountText);
        firstValue = rootView.findViewById(R.id.firstValue);
        secondValue = rootView.findViewById(R.id.secondValue);
        thirdValue = rootView.findViewById(R.id.thirdValue);
        fourthValue = rootView.findViewById(R.id.fourthValue);
        // Runs before loadingView is looked up, which works because clearViews touches only the
        // text views.
        clearViews();

        // Weekday is taken in GMT+8 whatever the device time zone, once per view creation; later
        // requestQuery calls reuse the same value.
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        weekday = String.valueOf(cal.get(Calendar.DAY_OF_WEEK)); // 取得星期幾(星期日為1，星期六為7)
        loadingView = rootView.findViewById(R.id.loadingView);
    }

    private void initWorkHandler(){
        // A single looper serialises the request and process steps, so two loads never run at the
        // same time.
        workThread = new HandlerThread(OilPriceFragment2.class.getSimpleName());
        workThread.start();

        workHandler = new Handler(workThread.getLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Log.d(tag, "handle message(thread = " + workThread.getLooper().getThread() + ") , message = " + msg.what);

                // Step one loads the heading record, then queues it to this same handler as
                // msgProcess, so the URL step runs as a separate message after any already
                // waiting.
                if(msg.what == msgRequest){
                    try {
                        OilPriceLoader oilPriceLoader = new OilPriceLoader();

                        // Connectivity is checked before each step; no network sends msgFailure,
                        // which the main thread turns into cleared views and an error toast.
                        if(isNetworkConnected()){
                            OilPriceRecord record = oilPriceLoader.loadFromHeadings(activity);
                            workHandler.sendMessage(Message.obtain(workHandler, msgProcess, record));
                        } else {
                            mainHandler.sendMessage(Message.obtain(mainHandler, msgFailure));
                        }
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                        mainHandler.sendMessage(Message.obtain(mainHandler, msgFailure));
                    }
                } else  if(msg.what == msgProcess){
                    try {
                        // msg.obj is the record from the heading step; loadFromUrls receives it
                        // and returns the record handed to bindRecord.
                        OilPriceRecord oilPriceRecord = (OilPriceRecord)msg.obj;
                        OilPriceLoader oilPriceLoader = new OilPriceLoader();
                        if(isNetworkConnected()){
                            OilPriceRecord record = oilPriceLoader.loadFromUrls(activity, oilPriceRecord);
                            mainHandler.sendMessage(Message.obtain(mainHandler, msgSuccess, record));
                        } else {
                            mainHandler.sendMessage(Message.obtain(mainHandler, msgFailure));
                        }
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                        mainHandler.sendMessage(Message.obtain(mainHandler, msgFailure));
                    }
                }
            }
        };
    }

    private void initMainHandler()
    {
        mainThread = new HandlerThread(OilPriceFragment2.class.getSimpleName() + "_MainThread");
        mainThread.start();

        // The main looper makes bindRecord's view updates run on the UI thread.
        mainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Log.d(tag, "handle message(thread = " + workThread.getLooper().getThread() + ") , message = " + msg.what);

                // Success and failure both go through bindRecord; failure passes null to trigger
                // the clearing path.
                if (msg.what == msgFailure) {
                    bindRecord(null);
                } else if(msg.what == msgSuccess){
                    OilPriceRecord result = (OilPriceRecord)msg.obj;
                    bindRecord(result);
                }
            }
        };
    }

    /**
     * Called from both the worker and the main thread; any exception, for example while activity
     * is not yet set, counts as offline.
     */
    private boolean isNetworkConnected() {
        try {
            ConnectivityManager connMgr = (ConnectivityManager) this.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
            if (activeInfo != null && activeInfo.isConnected()) {
                return true;
            }
        } catch (Exception e){
        }
        return false;
    }

    /**
     * GONE removes the spinner from layout rather than only hiding it.
     */
    private void setLoadingVisible(boolean isVisible){
        loadingView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Resets every text view to empty but leaves text colours as the last bindRecord set them.
     */
    public void clearViews(){
        statusText.setText("");
        firstLabel.setText("");
        secondLabel.setText("");
        thirdLabel.setText("");
        fourthLabel.setText("");
        trendLabel.setText("");
        changeText.setText("");
        amountText.setText("");
        firstValue.setText("");
        secondValue.setText("");
        thirdValue.setText("");
        fourthValue.setText("");
    }

    /**
     * Stops the worker before the main handler: pending worker messages are dropped, quitSafely
     * lets it finish the message in hand, and join blocks the caller until it ends, so any result
     * it posted is already queued when mainHandler's queue is purged and bindRecord never runs for
     * it. Afterwards both handlers are null.
     */
    public void releaseThreads()
    {
        if(workThread != null){
            workThread.interrupt();
        }
        if(workHandler != null) {
            workHandler.removeCallbacksAndMessages(null);
        }
        if(workThread != null) {
            workThread.quitSafely();
        }
        try {
            if(workThread != null) {
                workThread.join();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        workHandler = null;

        if(mainThread != null){
            mainThread.interrupt();
        }
        if(mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        if(mainThread != null) {
            mainThread.quitSafely();
        }
        try {
            if(mainThread != null) {
                mainThread.join();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        mainHandler = null;
    }

    /**
     * Refresh entry point: clears the views, shows the spinner and starts the request step; does
     * nothing once releaseThreads has set workHandler to null.
     */
    public void requestQuery(){
        if(workHandler != null){
            clearViews();
            setLoadingVisible(true);
            workHandler.sendEmptyMessage(msgRequest);
        }
    }
}
