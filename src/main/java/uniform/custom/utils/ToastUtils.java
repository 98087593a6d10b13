/*
 * Shows one toast at a time on the main thread, built either from text in a styled layout or from
 * a caller's view. The last toast is held by a weak reference, so a new one can cancel it without
 * keeping it alive.
 */
package uniform.custom.utils;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import uniform.custom.R;

public class ToastUtils {
	private static WeakReference<Toast> currentToast;
	
	public static void showRes(int resid) {
		
		showText(ApplicationHolder.getInstance().application.getString(resid));
	}
	
	public static void showText(final String text) {
		ThreadUtils.post(new Runnable() {
			
			@Override
			public void run() {
				// The layout's root must be a TextView, since it is cast directly below.
				final View	playerToast = LayoutInflater.from(ApplicationHolder.getInstance().application).inflate(R.layout.layout_playview_toast, null);
				TextView textView = (TextView) playerToast;
				textView.setText(text);
				textView.setLineSpacing(DeviceUtil.dipToPx(6.0f), 1.0f);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				textView.setPadding(DeviceUtil.dipToPx(40.0f), DeviceUtil.dipToPx(20.0f), DeviceUtil.dipToPx(40.0f), DeviceUtil.dipToPx(20.0f));
				textView.setMaxWidth(DeviceUtil.dipToPx(280.0f));

				// showView posts again, so the toast appears one main-loop pass after this
				// runnable.
				showView(playerToast, Gravity.CENTER, false);
			}
		});
	}
	
	public static void showView(final View view, final int gravity, final boolean useLongDuration) {
		ThreadUtils.post(new Runnable() {

			@Override
			public void run() {
				// Only the previous toast is cancelled; if it was already collected the reference
				// is empty and nothing is done.
				if (currentToast != null && currentToast.get() != null) {
					currentToast.get().cancel();
					currentToast = null;
				}
				Toast toast = new Toast(ApplicationHolder.getInstance().application);

				toast.setDuration(useLongDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
				toast.setView(view);
				currentToast = new WeakReference<>(toast);
				toast.setGravity(gravity, 0, 0);

				toast.show();
			}
		});
	}
	
}
