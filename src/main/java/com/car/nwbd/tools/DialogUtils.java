package com.car.nwbd.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.car.nwbd.Interface.FloatAboveListener;
import com.car.nwbd.Interface.PhoneListener;
import com.car.nwbd.Interface.ShareListener;
import com.car.nwbd.Interface.SureListener;
import com.car.nwbd.Interface.WechatListener;
import com.car.nwbd.bean.ShareInfo;
import com.car.nwbd.bean.SignInfo;
import com.car.nwbd.salesman.R;
import com.car.nwbd.ui.personalCenter.adapter.ForwardAdapter;
import com.car.nwbd.ui.personalCenter.adapter.RecordAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's small dialogs. Each builder shows its dialog at once; the context must be an
 * activity (a finishing activity gets no dialog).
 */
public class DialogUtils {

    /**
     * Asks whether to call value. Calling hands value and type to
     * listener.onSucceeNumberPhone, which places the call; with no number there is nothing to call.
     */
    public static void showDialog(String value, PhoneListener listener, int type, Context context) {
        if (Utility.isEmpty(value) || value.trim().length() == 0) {
            confirm(context, "拨打电话", "暂无联系电话", "知道了", null, null);
        } else {
            confirm(context, "拨打电话", value, null, "呼叫", call(listener, value, type));
        }
    }

    /**
     * Asks title (with message below when it is not empty); confirming hands value and type to
     * listener.onSucceeNumberPhone.
     */
    public static void showDialogComment(String title, String message, String value,
                                         PhoneListener listener, int type, Context context) {
        confirm(context, Utility.isEmpty(title) ? "提示" : title, message, null, null, call(listener, value, type));
    }

    /**
     * Explains the overlay permission the floating view needs; agreeing calls
     * listener.onSucceeFloatAbove(1), which opens the permission settings.
     */
    public static void showDialogFloatAbove(Context context, final FloatAboveListener listener) {
        confirm(context, "开启悬浮窗", "悬浮窗需要“显示在其他应用上层”的权限，是否现在去开启？", "暂不开启", "去开启",
                new Runnable() {
                    @Override
                    public void run() {
                        listener.onSucceeFloatAbove(1);
                    }
                });
    }

    /**
     * Shows the sign-in rules.
     */
    public static void showDialogCash(Context context, String rules) {
        View view = inflate(context, R.layout.dialog_utils_rule);
        if (view == null) {
            return;
        }
        Dialog dialog = newDialog(context, view);
        text(view, R.id.dialog_utils_message,
                Utility.isEmpty(rules) || "null".equals(rules) ? "暂无活动规则" : rules);
        view.findViewById(R.id.dialog_utils_confirm).setOnClickListener(dismiss(dialog));
        dialog.show();
    }

    /**
     * Switches the daily sign-in reminder: "开启提醒" calls listener.onSucceeSure(1, finish), "关闭提醒"
     * onSucceeSure(0, finish). finish "1" means the user is leaving the page with the reminder off:
     * the dialog then only offers to switch it on, and "直接离开" closes the page.
     */
    public static void showDialogRemind(final Context context, final SureListener listener, final String finish) {
        View view = inflate(context, R.layout.dialog_utils_remind);
        if (view == null) {
            return;
        }
        final Dialog dialog = newDialog(context, view);
        final boolean leaving = "1".equals(finish);
        Button cancel = (Button) view.findViewById(R.id.dialog_utils_cancel);
        if (leaving) {
            text(view, R.id.dialog_utils_message, "签到提醒还未开启，开启后每天提醒您签到领现金，不错过每一天的奖励");
            view.findViewById(R.id.dialog_utils_remind_off).setVisibility(View.GONE);
            view.findViewById(R.id.dialog_utils_divider).setVisibility(View.GONE);
            cancel.setText("直接离开");
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            });
        } else {
            cancel.setOnClickListener(dismiss(dialog));
        }
        view.findViewById(R.id.dialog_utils_remind_on).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onSucceeSure(1, finish);
            }
        });
        view.findViewById(R.id.dialog_utils_remind_off).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onSucceeSure(0, finish);
            }
        });
        dialog.show();
    }

    /**
     * Tells the share reward amount; "去提现" calls listener.onSucceeShare().
     */
    public static void showDialogShare(Context context, String amount, final ShareListener listener) {
        confirm(context, "分享成功", "恭喜您获得 " + (amount == null ? "" : amount) + " 元分享奖励", "关闭", "去提现",
                new Runnable() {
                    @Override
                    public void run() {
                        listener.onSucceeShare();
                    }
                });
    }

    /**
     * Offers to share info to a WeChat chat (listener.onSucceeWechat(1, dialog)) or to WeChat
     * Moments (onSucceeWechat(2, dialog)). The listener gets the dialog, which closes once the
     * share has been started.
     */
    public static void showDialogMoney(Context context, ShareInfo info, final WechatListener listener) {
        View view = inflate(context, R.layout.dialog_utils_share);
        if (view == null) {
            return;
        }
        final Dialog dialog = newDialog(context, view);
        if (info != null && !Utility.isEmpty(info.getTitle())) {
            text(view, R.id.dialog_utils_message, info.getTitle());
        }
        view.findViewById(R.id.dialog_utils_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSucceeWechat(1, dialog);
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.dialog_utils_moments).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSucceeWechat(2, dialog);
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.dialog_utils_cancel).setOnClickListener(dismiss(dialog));
        dialog.show();
    }

    /**
     * Lists the reward records (sign-in and share) and the withdrawal records on two tabs. After a
     * withdrawal (afterWithdraw) the withdrawal tab is opened, otherwise the rewards unless only
     * withdrawals exist.
     */
    public static void showDialogDetailed(Context context, List<SignInfo> rewards, List<SignInfo> withdrawals,
                                          boolean afterWithdraw) {
        View view = inflate(context, R.layout.dialog_utils_detailed);
        if (view == null) {
            return;
        }
        final Dialog dialog = newDialog(context, view);
        final List<SignInfo> rewardList = rewards != null ? rewards : new ArrayList<SignInfo>();
        final List<SignInfo> withdrawList = withdrawals != null ? withdrawals : new ArrayList<SignInfo>();
        final RecyclerView list = (RecyclerView) view.findViewById(R.id.dialog_utils_list);
        list.setLayoutManager(new LinearLayoutManager(context));
        final ForwardAdapter rewardAdapter = new ForwardAdapter(context, rewardList);
        final RecordAdapter withdrawAdapter = new RecordAdapter(context, withdrawList);
        final Button rewardTab = (Button) view.findViewById(R.id.dialog_utils_tab_reward);
        final Button withdrawTab = (Button) view.findViewById(R.id.dialog_utils_tab_withdraw);
        final TextView empty = (TextView) view.findViewById(R.id.dialog_utils_empty);

        final View.OnClickListener tabListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean withdraw = v == withdrawTab;
                markTab(rewardTab, !withdraw);
                markTab(withdrawTab, withdraw);
                list.setAdapter(withdraw ? withdrawAdapter : rewardAdapter);
                boolean none = (withdraw ? withdrawList : rewardList).isEmpty();
                empty.setVisibility(none ? View.VISIBLE : View.GONE);
                list.setVisibility(none ? View.GONE : View.VISIBLE);
            }
        };
        rewardTab.setOnClickListener(tabListener);
        withdrawTab.setOnClickListener(tabListener);
        boolean openWithdrawals = afterWithdraw || (rewardList.isEmpty() && !withdrawList.isEmpty());
        tabListener.onClick(openWithdrawals ? withdrawTab : rewardTab);

        view.findViewById(R.id.dialog_utils_cancel).setOnClickListener(dismiss(dialog));
        dialog.show();
    }

    private static void markTab(Button tab, boolean selected) {
        tab.setBackgroundColor(Color.parseColor(selected ? "#EAF2FF" : "#FFFFFF"));
        tab.setTextColor(Color.parseColor(selected ? "#3F88F8" : "#666666"));
    }

    /**
     * The two-button question of dialog_utils_confirm; a null button text keeps the layout's, an
     * empty message is hidden. Confirming closes it and runs onConfirm; without onConfirm only the
     * cancel button shows.
     */
    private static void confirm(Context context, String title, String message, String cancel, String ok,
                                final Runnable onConfirm) {
        View view = inflate(context, R.layout.dialog_utils_confirm);
        if (view == null) {
            return;
        }
        final Dialog dialog = newDialog(context, view);
        text(view, R.id.dialog_utils_title, title);
        if (Utility.isEmpty(message)) {
            view.findViewById(R.id.dialog_utils_message).setVisibility(View.GONE);
        } else {
            text(view, R.id.dialog_utils_message, message);
        }
        if (cancel != null) {
            text(view, R.id.dialog_utils_cancel, cancel);
        }
        view.findViewById(R.id.dialog_utils_cancel).setOnClickListener(dismiss(dialog));
        View confirm = view.findViewById(R.id.dialog_utils_confirm);
        if (onConfirm == null) {
            confirm.setVisibility(View.GONE);
            view.findViewById(R.id.dialog_utils_divider).setVisibility(View.GONE);
        } else {
            if (ok != null) {
                text(view, R.id.dialog_utils_confirm, ok);
            }
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    onConfirm.run();
                }
            });
        }
        dialog.show();
    }

    // hands value and type to listener.onSucceeNumberPhone, when there is a listener
    private static Runnable call(final PhoneListener listener, final String value, final int type) {
        return new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSucceeNumberPhone(value, type);
                }
            }
        };
    }

    /**
     * The layout inflated for context, or null when no dialog can be shown there.
     */
    private static View inflate(Context context, int layout) {
        if (context == null) {
            return null;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }
        return LayoutInflater.from(context).inflate(layout, null);
    }

    /**
     * A floating dialog with view as its content, 85% of the screen wide, closed by a touch
     * outside it.
     */
    private static Dialog newDialog(Context context, View view) {
        Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85f);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    private static void text(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    private static View.OnClickListener dismiss(final Dialog dialog) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
    }
}
