/*
 * Lists the Wi-Fi accessory kinds from a string array; picking one stores the kind and opens
 * TiggleDialog, whose Wi-Fi JSON goes to toPair. toPair shows the loading overlay and sends the
 * pairing request. The request carries the user's uid, the hub's device token, a new message id,
 * the kind, and the Wi-Fi ssid and password. The hub's result arrives as a DeviceResultEvent
 * matched by that id; on status 1, its "pluginid" and the stored kind open the page for naming a
 * non-official plug. toTiggle and toPair are both @Safer methods that pass through SaferAspect,
 * and kind and messageId carry state between the steps.
 */
package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rinfonchan.rinfon_annotations.annotations.Safer;
import com.rinfonchan.rinfon_annotations.runtime.SaferAspect;
import com.syvazo.coap.ApiClient;
import com.syvazo.model.DeviceResultEvent;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.module.BaseFragment;
import com.syvazo.module.settting.adapter.TiggleDeviceAdapter;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.AppDataManager;
import com.syvazo.util.JsonUtils;
import com.syvazo.util.MessageUtils;
import com.syvazo.util.PlugsNavigator;
import com.semacalm.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adds a Wi-Fi accessory of a kind the hub can pair: a kind picked from the list asks for the
 * Wi-Fi the accessory is to join (TiggleDialog), the hub pairs it (TIGGLE_DEVICE) and tells its
 * new id over the websocket, and the accessory is then named as one that isn't the maker's own.
 */
public class TiggleDeviceFragment extends BaseFragment {

    /**
     * Static descriptions of the toTiggle and toPair method executions, built once in the static
     * block and reused for every JoinPoint those methods make.
     */
    private static JoinPoint.StaticPart tiggleJoinPoint;

    private static JoinPoint.StaticPart pairJoinPoint;

    static {
        Factory factory = new Factory("TiggleDeviceFragment.java", TiggleDeviceFragment.class);
        tiggleJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "toTiggle",
                "com.syvazo.module.settting.ui.TiggleDeviceFragment", "java.lang.String", "kind", "", "java.lang.String"), 0);
        pairJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "toPair",
                "com.syvazo.module.settting.ui.TiggleDeviceFragment", "java.lang.String", "wifi", "", "java.lang.String"), 0);
    }

    /**
     * Id of the pairing request in flight; the result event must carry the same id.
     */
    private String messageId;

    /**
     * The kind picked last: toPair sends it, and the result handler passes it on when naming the
     * accessory.
     */
    private String kind;

    public static TiggleDeviceFragment newInstance() {
        return new TiggleDeviceFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.tiggle_device_layout, container, false);
        ((LocalTextView) view.findViewById(R.id.common_bar_title)).setLocalText(getResources().getString(R.string.devie_management_add_tiggle));
        view.findViewById(R.id.common_bar_right).setVisibility(View.GONE);
        view.findViewById(R.id.common_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeSelf();
            }
        });
        // The list shows the kinds in the string array's order, so a row position indexes this
        // same list.
        final ArrayList<String> kinds = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.tiggle_device_kinds)));
        ListView list = view.findViewById(R.id.tiggle_device_list);
        list.setAdapter(new TiggleDeviceAdapter(getDelegateActivity(), kinds));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                toTiggle(kinds.get(position));
            }
        });
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * Asks for the Wi-Fi an accessory of this kind is to join.
     */
    @Safer
    public String toTiggle(String kind) {
        // The call is wrapped in a JoinPoint and handed as a closure to SaferAspect, and whatever
        // weaveJoinPoint returns is cast to String and returned.
        JoinPoint joinPoint = Factory.makeJP(tiggleJoinPoint, this, this, kind);
        return (String) SaferAspect.aspectOf().weaveJoinPoint(new TiggleDeviceFragmentAroundA(
                new Object[]{this, kind, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    static final String aroundBody0(final TiggleDeviceFragment fragment, String kind, JoinPoint joinPoint) {
        // The kind is kept on the fragment because the dialog's answer comes later, through
        // toPair.
        fragment.kind = kind;
        new TiggleDialog(fragment.getDelegateActivity(), new TiggleDialog.WifiListener() {
            @Override
            public void onWifi(String wifi) {
                // toPair is called through its public method, so it also passes through
                // SaferAspect.
                fragment.toPair(wifi);
            }
        }).show();
        return kind;
    }

    /**
     * Has the hub pair the accessory over the Wi-Fi given as JSON ({ssid, password}).
     */
    @Safer
    public String toPair(String wifi) {
        JoinPoint joinPoint = Factory.makeJP(pairJoinPoint, this, this, wifi);
        return (String) SaferAspect.aspectOf().weaveJoinPoint(new TiggleDeviceFragmentAroundB(
                new Object[]{this, wifi, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    static final String aroundBody2(final TiggleDeviceFragment fragment, String wifi, JoinPoint joinPoint) {
        JSONObject json;
        try {
            // A string that isn't JSON ends the pairing here with null, before the overlay is
            // shown or any request is sent.
            json = new JSONObject(wifi);
        } catch (JSONException e) {
            return null;
        }
        fragment.showTimeOutLoadinFramgmentWithErrorAlert();
        // The id is stored before sending so the result event can be matched to this request.
        fragment.messageId = MessageUtils.getMessageId();
        ApiClient.getApi().getTiggleDeviceCall(AppDataManager.getInstance().getUser().getResult().getUid(),
                AppDataManager.getInstance().getMultiDataEntry().getResult().getDevicetoken(), fragment.messageId,
                fragment.kind, JsonUtils.getString(json, "ssid"), JsonUtils.getString(json, "password"))
                .enqueue(new Callback<StringResponseEntry>() {
                    // A response here is not the pairing's outcome, so nothing happens; the
                    // outcome arrives as a DeviceResultEvent.
                    @Override
                    public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                    }

                    @Override
                    public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                        // Only a failed call, such as one with no network, closes the overlay and
                        // shows the error toast.
                        fragment.closeTimeOutLoadinFramgmentWithErrorAlert();
                        fragment.showErrorToast();
                    }
                });
        return fragment.messageId;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceResultEvent event) {
        // Events for other requests are ignored, as is any event that arrives before a pairing was
        // sent.
        if (messageId == null || !messageId.equals(event.getMessageId())) {
            return;
        }
        closeTimeOutLoadinFramgmentWithErrorAlert();
        if (event.getStatus() != 1) {
            showErrorToast();
            return;
        }
        try {
            // The result is JSON holding the new accessory's "pluginid", and kind is passed as
            // both of the last two arguments; a result that isn't JSON shows the error toast.
            PlugsNavigator.getInstance().toAddNotOfficalPlugsFragment(JsonUtils.getString(new JSONObject(event.getReslut()), "pluginid"), kind, kind);
        } catch (JSONException e) {
            showErrorToast();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Registration happens in onCreateView, so each view registers once and unregisters here.
        EventBus.getDefault().unregister(this);
    }
}
