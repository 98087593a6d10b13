/*
 * Shows a bottom-anchored dialog listing chapter packages of a collection, starting from a given
 * audio, and lets the user buy the chosen package. onCreate reads the collection id, start audio
 * id and order from the arguments; onCreateView builds the three-column grid, creates a
 * ChapterPresenter, asks it for the chapters and registers for events 14, 15 and 16. The presenter
 * answers through the ChapterCallback methods: getChapterOk fills the adapter and reveals the list
 * after a second, grid taps and the buy button are forwarded to the presenter, and confirm results
 * drive the chapter-count label. A non-zero status, a missing entity, a pay error or any of the
 * registered events closes the dialog through paymentDismiss. Each method first asks
 * MagiRain.interceptMethod whether to run a replacement body instead of its own.
 */
package calranex.business.payment.chapterpayment.presentation.view.fragment;

import calranex.business.payment.R;
import calranex.business.payment.chapterpayment.data.model.ChapterConfirmEntity;
import calranex.business.payment.chapterpayment.data.model.ChapterConfirmResultEntity;
import calranex.business.payment.chapterpayment.data.model.ChapterEntity;
import calranex.business.payment.chapterpayment.data.model.ChapterResultEntity;
import calranex.business.payment.chapterpayment.presentation.presenter.ChapterPresenter;
import calranex.business.payment.chapterpayment.presentation.view.Injection;
import calranex.business.payment.chapterpayment.presentation.view.callback.ChapterCallback;
import calranex.business.payment.chapterpayment.presentation.view.decoration.ChapterItemDecoration;
import calranex.business.payment.chapterpayment.presentation.view.adapter.ChapterAdapter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.magirain.method.MagiRain;

import java.util.List;

import uniform.custom.fragment.AttachDialogFragment;
import uniform.custom.utils.ToastUtils;
import uniform.custom.widget.CommonPaddingView;
import uniform.event.Event;
import uniform.event.EventDispatcher;
import uniform.event.EventHandler;

/**
 * 章节购买界面
 */
public class ChapterPaymentFragment extends AttachDialogFragment
        implements ChapterAdapter.ChapterAdapterItemClick, ChapterCallback, View.OnClickListener,
        EventHandler {
    /**
     * Bundle keys for the arguments read in onCreate; they are non-final and assigned only in the
     * static block's else branch, so they stay null whenever the interceptor takes over class
     * initialization.
     */
    public static String CHAPTER_PAYMENT_EXTRAS_COLLECTION_ID;
    public static String CHAPTER_PAYMENT_EXTRAS_START_AUDIO_ID;
    public static String CHAPTER_PAYMENT_EXTRAS_ORDER_BY;
    private String collectionId;
    private String startAudioId;
    /**
     * Stays "" when the fragment has no arguments bundle; with a bundle that lacks the key,
     * onCreate sets it to "0" instead, so the presenter can receive either value.
     */
    private String orderBy = "";
    /**
     * Created in onCreateView; the click handlers check it for null before forwarding to it.
     */
    private ChapterPresenter presenter;
    private ChapterAdapter adapter;
    private TextView titleView;
    private TextView buyView;
    private RecyclerView chapterList;
    private CommonPaddingView paddingView;
    private TextView chapterNumView;

    static {
        // Every method may be replaced at runtime by the MagiRain hotfix framework
        if (MagiRain.interceptMethod(null, new Object[0],
                "calranex/business/payment/chapterpayment/presentation/view/fragment/ChapterPaymentFragment", "<clinit>",
                "", "")) {
            // The replacement runs in place of the key initializers below, not in addition to
            // them.
            MagiRain.doElseIfBody();
        } else {
            CHAPTER_PAYMENT_EXTRAS_COLLECTION_ID = "chapter_payment_extras_collection_id";
            CHAPTER_PAYMENT_EXTRAS_START_AUDIO_ID = "chapter_payment_extras_start_audio_id";
            CHAPTER_PAYMENT_EXTRAS_ORDER_BY = "chapter_payment_extras_order_by";
        }
    }

    @Override
    public void onStart() {
        // When interceptMethod returns true, only doElseIfBody runs, so even the super call below
        // is skipped; every method in this class follows the same shape.
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/payment/chapterpayment/presentation/view/fragment/ChapterPaymentFragment", "onStart",
                "", "")) {
            MagiRain.doElseIfBody();
        } else {
            super.onStart();
            // getDialog can return null, so the window is only resized, to full width and content
            // height, when a dialog with a window exists; touches outside it then cancel the
            // dialog.
            if (getDialog() != null) {
                Window window = getDialog().getWindow();
                if (window != null) {
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    getDialog().setCanceledOnTouchOutside(true);
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (MagiRain.interceptMethod(this, new Object[]{savedInstanceState},
                "calranex/business/payment/chapterpayment/presentation/view/fragment/ChapterPaymentFragment", "onCreate",
                "", "Landroid/os/Bundle;")) {
            MagiRain.doElseIfBody();
        } else {
            super.onCreate(savedInstanceState);
            // The dialog style has to be set here, before the dialog is created, for the frameless
            // custom theme to take effect.
            setStyle(STYLE_NO_FRAME, R.style.ChapterCustomDialog);
            Bundle extras = getArguments();
            if (extras != null) {
                collectionId = extras.getString(CHAPTER_PAYMENT_EXTRAS_COLLECTION_ID);
                startAudioId = extras.getString(CHAPTER_PAYMENT_EXTRAS_START_AUDIO_ID);
                // The "0" default applies only when the key is absent from an existing bundle; a
                // null bundle leaves all three fields at their initial values.
                orderBy = extras.getString(CHAPTER_PAYMENT_EXTRAS_ORDER_BY, "0");
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView;
        if (MagiRain.interceptMethod(this, new Object[]{inflater, container, savedInstanceState},
                "calranex/business/payment/chapterpayment/presentation/view/fragment/ChapterPaymentFragment",
                "onCreateView", "Landroid/view/View;",
                "Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;")) {
            rootView = (View) MagiRain.doReturnElseIfBody();
        } else {
            // Window features and gravity are set before the content view is returned, anchoring
            // the dialog to the bottom of the screen, horizontally centred.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
            lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setAttributes(lp);
            rootView = inflater.inflate(R.layout.chapter_fragment_chapter_payment, container, false);
            titleView = (TextView) rootView.findViewById(R.id.chapter_tv_title);
            chapterList = (RecyclerView) rootView.findViewById(R.id.chapter_rv_chapter);
            buyView = (TextView) rootView.findViewById(R.id.chapter_tv_buy);
            paddingView = (CommonPaddingView) rootView.findViewById(R.id.chapter_cpv);
            chapterNumView = (TextView) rootView.findViewById(R.id.chapter_tv_chapter_num);
            buyView.setOnClickListener(this);
            adapter = new ChapterAdapter(getActivity());
            adapter.setChapterAdapterItemClick(this);
            chapterList.setAdapter(adapter);
            chapterList.addItemDecoration(new ChapterItemDecoration(getActivity()));
            // Three columns, so packages are laid out three per row with the decoration's spacing
            // between cells.
            chapterList.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            // orderBy is passed both when constructing the presenter and again with the request
            // below.
            presenter = new ChapterPresenter(orderBy, this, Injection.provideUseCaseHandler(), Injection.provideChapter(),
                    Injection.provideChapterConfirm());
            // The request is asynchronous as far as this class is concerned; its result arrives in
            // getChapterOk or getChapterFail.
            presenter.getChapter(collectionId, startAudioId, orderBy);
            // State 2 is shown while the request is pending and is replaced by state 3 after a
            // successful load or state 1 on failure.
            paddingView.setViewState(2);
            // These three registrations must stay paired with the unregistrations in
            // onDestroyView, and onEvent handles exactly these types.
            EventDispatcher.getInstance().registEvent(14, this);
            EventDispatcher.getInstance().registEvent(15, this);
            EventDispatcher.getInstance().registEvent(16, this);
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (MagiRain.interceptMethod(this, new Object[]{v},
                "calranex/business/payment/chapterpayment/presentation/view/fragment/ChapterPaymentFragment", "onClick",
                "", "Landroid/view/View;")) {
            MagiRain.doElseIfBody();
        } else {
            int viewId = v.getId();
            // Only the buy view registers this class as its click listener, so other ids are
            // ignored.
            if (R.id.chapter_tv_buy == viewId) {
                if (presenter != null) {
                    // The outcome of the payment comes back through the chapterPay callbacks
                    // below.
                    presenter.chapterPay(getActivity());
                }
            }
        }
    }

    @Override
    public void getChapterOk(final ChapterResultEntity result) {
        if (MagiRain.interceptMethod(this, new Object[]{result},
                "calranex/business/payment/chapterpayment/presentation/view/fragment/ChapterPaymentFragment",
                "getChapterOk", "", "Laiting/business/payment/chapterpayment/data/model/ChapterResultEntity;")) {
            MagiRain.doElseIfBody();
        } else if (result != null && isAdded()) {
            ChapterEntity chapterEntity = result.chapterEntity;
            if (chapterEntity != null) {
                // Only status 0 goes on to fill the list; any other status closes the dialog and
                // shows the server message if there is one.
                if (chapterEntity.status == 0) {
                    ChapterEntity.StartChapter firstAudio = chapterEntity.startChapter;
                    titleView.setText(getString(R.string.chapter_title, firstAudio.audioName));
                    List<ChapterEntity.ChapterPackage> chapterPackages = chapterEntity.chapterPackageList;
                    // A null or empty package list leaves the adapter's current contents unchanged
                    // rather than clearing them.
                    if (chapterPackages != null && chapterPackages.size() > 0) {
                        adapter.setChapterPackageList(chapterPackages);
                    }
                    // The list is revealed and the padding view switched to state 3 one second
                    // later, on the list's own message queue, so the change happens on the UI
                    // thread.
                    chapterList.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (MagiRain.interceptMethod(this, new Object[0],
                                    "calranex/business/payment/chapterpayment/presentation/view/fragment/ChapterPaymentFragment$1",
                                    "run", "", "")) {
                                MagiRain.doElseIfBody();
                            } else {
                                paddingView.setViewState(3);
                                chapterList.setVisibility(View.VISIBLE);
                            }
                        }
                    }, 1000);
                } else {
                    paymentDismiss();
                    if (!TextUtils.isEmpty(chapterEntity.msg)) {
                        ToastUtils.showText(chapterEntity.msg);
                    }
                }
            } else {
                // A response without a chapter entity closes the dialog without any message.
                paymentDismiss();
            }
        }
    }

    @Override
    public void getChapterFail(Exception ex) {
        if (MagiRain.interceptMethod(this, new Object[]{ex},
                "calranex/business/payment/chapterpayment/presentation/view/fragment/ChapterPaymentFragment",
                "getChapterFail", "", "Ljava/lang/Exception;")) {
            MagiRain.doElseIfBody();
        } else {
            // A failed load leaves the list as it is and switches the padding view to state 1.
            paddingView.setViewState(1);
        }
    }

    @Override
    public void changeSelectChapter(List<ChapterEntity.ChapterPackage> chapterPackages) {
        if (MagiRain.interceptMethod(this, new Object[]{chapterPackages},
                "calranex/business/payment/chapterpayment/presentation/view/fragment/ChapterPaymentFragment",
                "changeSelectChapter", "", "Ljava/util/List;")) {
            MagiRain.doElseIfBody();
        } else if (adapter != null && chapterPackages != null) {
            adapter.setChapterPackageList(chapterPackages);
        }
    }

    @Override
    public void getChapterConfirmSuccess(ChapterConfirmResultEntity result) {
        if (MagiRain.interceptMethod(this, new Object[]{result},
                "calranex/business/payment/chapterpayment/presentation/view/fragment/ChapterPaymentFragment",
                "getChapterConfirmSuccess", "",
                "Laiting/business/payment/chapterpayment/data/model/ChapterConfirmResultEntity;")) {
            MagiRain.doElseIfBody();
        } else if (result != null) {
            ChapterConfirmEntity entity = result.chapterConfirmEntity;
            // A missing confirm entity closes the dialog silently, while a present one with
            // non-zero status also shows its message.
            if (entity == null) {
                paymentDismiss();
            } else if (entity.status == 0) {
                if (entity != null && isAdded()) {
                    ChapterConfirmEntity.ChapterPackage chapterPackage = entity.chapterPackage;
                    if (chapterPackage != null) {
                        // The label is shown with the package detail text; when the package is
                        // null the label keeps whatever visibility and text it had.
                        chapterNumView.setVisibility(View.VISIBLE);
                        chapterNumView.setText(getString(R.string.chapter_buy_some_chapter, chapterPackage.packageDetail));
                    }
                }
            } else {
                paymentDismiss();
                if (!TextUtils.isEmpty(entity.msg)) {
                    ToastUtils.showText(entity.msg);
                }
            }
        }
    }

    @Override
    public void getChapterConfirmFail(Exception ex) {
        if (MagiRain.interceptMethod(this, new Object[]{ex},
                "calranex/business/payment/chapterpayment/presentation/view/fragment/ChapterPaymentFragment",
                "getChapterConfirmFail", "", "Ljava/lang/Exception;")) {
            MagiRain.doElseIfBody();
        } else {
            // Hiding the label on failure stops a previous package's count from staying on screen
            // for the new selection.
            chapterNumView.setVisibility(View.GONE);
        }
    }

    @Override
    public void chapterPaySuccess() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/payment/chapterpayment/presentation/view/fragment/ChapterPaymentFragment",
                "chapterPaySuccess", "", "")) {
            MagiRain.doElseIfBody();
        }
    }

    public void chapterPayFail() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/payment/chapterpayment/presentation/view/fragment/ChapterPaymentFragment",
                "chapterPayFail", "", "")) {
            MagiRain.doElseIfBody();
        }
    }

    @Override
    public void chapterPayCancel() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/payment/chapterpayment/presentation/view/fragment/ChapterPaymentFragment",
                "chapterPayCancel", "", "")) {
            MagiRain.doElseIfBody();
        }
    }

    @Override
    public void chapterPayError() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/payment/chapterpayment/presentation/view/fragment/ChapterPaymentFragment",
                "chapterPayError", "", "")) {
            MagiRain.doElseIfBody();
        } else if (isAdded()) {
            paymentDismiss();
            ToastUtils.showText(getActivity().getString(R.string.chapter_no_need_buy));
        }
    }

    @Override
    public void chapterAdapterItemClick(View selectView, int position) {
        if (MagiRain.interceptMethod(this, new Object[]{selectView, position},
                "calranex/business/payment/chapterpayment/presentation/view/fragment/ChapterPaymentFragment",
                "chapterAdapterItemClick", "", "Landroid/view/View;I")) {
            MagiRain.doElseIfBody();
        } else if (presenter != null) {
            // Only the position is forwarded; the presenter pushes the updated list back through
            // changeSelectChapter.
            presenter.changeSelectChapter(position);
        }
    }

    @Override
    public void onEvent(Event event) {
        if (MagiRain.interceptMethod(this, new Object[]{event},
                "calranex/business/payment/chapterpayment/presentation/view/fragment/ChapterPaymentFragment", "onEvent",
                "", "Luniform/event/Event;")) {
            MagiRain.doElseIfBody();
        } else {
            // All three registered event types lead to the same action, closing the dialog.
            int type = event.getType();
            if (14 == type) {
                paymentDismiss();
            } else if (15 == type) {
                paymentDismiss();
            } else if (16 == type) {
                paymentDismiss();
            }
        }
    }

    @Override
    public void onDestroyView() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/payment/chapterpayment/presentation/view/fragment/ChapterPaymentFragment",
                "onDestroyView", "", "")) {
            MagiRain.doElseIfBody();
        } else {
            // Unregistering here, in the same order as the registrations, stops the dispatcher
            // from delivering events to a fragment whose views are gone.
            super.onDestroyView();
            EventDispatcher.getInstance().unregistEvent(14, this);
            EventDispatcher.getInstance().unregistEvent(15, this);
            EventDispatcher.getInstance().unregistEvent(16, this);
        }
    }

    private void paymentDismiss() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/payment/chapterpayment/presentation/view/fragment/ChapterPaymentFragment",
                "paymentDismiss", "", "")) {
            MagiRain.doElseIfBody();
        } else if (getActivity() != null && !getActivity().isFinishing() && isVisible()) {
            dismissAllowingStateLoss();
        }
    }
}
