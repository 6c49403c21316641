/*
 * Runs the account top-up screen, where the user picks a refill method, a preset or custom amount
 * in whole rubles and, for SMS methods, a phone number, then starts the payment through the
 * presenter. Loading is a chain: onActivityCreated asks for the config, configLoaded builds the
 * amount list and minimum sum and then asks for the account, and accountLoaded fills the spinners.
 * Every spinner change and every keystroke in the custom field goes through updateHintTextView,
 * which sets the hint and the usedCustomSum flag. Confirm validates, converts rubles to kopecks
 * and dispatches by method type. Refill methods, minimum sum and the custom flag are kept across
 * recreation in the saved-state bundle.
 */
package ru.cybelio.parking.ui.fragment.refill;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import common.views.TypefacedEditText;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Transformer;
import org.jetbrains.annotations.NotNull;

import ru.cybelio.parking.R;
import ru.cybelio.parking.components.ParkingApplication;
import ru.cybelio.parking.di.ParkingModule;
import ru.cybelio.parking.di.account.DaggerRefillComponent;
import ru.cybelio.parking.di.account.RefillComponent;
import ru.cybelio.parking.domain.Config;
import ru.cybelio.parking.domain.PersonalInfo;
import ru.cybelio.parking.ui.adapters.SpinnerAdapter;
import ru.cybelio.parking.ui.fragment.BaseMvpFragment;
import ru.cybelio.parking.ui.presenter.account.RefillPresenter;

/**
 * Экран пополнения баланса лицевого счета
 */
public class RefillBalanceFragment extends BaseMvpFragment<RefillPresenter.View, RefillPresenter> implements RefillPresenter.View {
    /**
     * Bundle keys shared by onSaveInstanceState and onCreate so that state survives recreation of
     * the fragment.
     */
    private static final String KEY_REFILL_METHODS = "KEY_REFILL_METHODS";
    private static final String KEY_PHONE_NUMBERS = "KEY_PHONE_NUMBERS";
    private static final String KEY_MIN_REFILL_SUM = "KEY_MIN_REFILL_SUM";
    private static final String KEY_USED_CUSTOM_SUM = "KEY_USED_CUSTOM_SUM";
    /**
     * Methods from the config, or from the bundle after recreation; they back the method spinner,
     * whose selected item is cast to Config.RefillMethod.
     */
    private List<Config.RefillMethod> availableRefillMethods;
    private View contentFrame;
    private TextView tvAccountBalance;
    private LinearLayout phoneNumberContainer;
    private LinearLayout llCustomPaymentAmountContainer;
    private TextView hintTextView;
    private Spinner paymentAmountSpinner;
    private Spinner paymentMethodSpinner;
    private Spinner phoneNumberSpinner;
    private TextView confirmButton;
    /**
     * Preset sums as whole-ruble strings from configLoaded, with the non-numeric custom-sum entry
     * always appended last.
     */
    List<String> refillAmounts;
    /**
     * Stays null until accountLoaded runs; while it is null the hint shows no projected balance
     * and refillBalance sends nothing.
     */
    PersonalInfo personalInfo;
    private TypefacedEditText editTextCustomPaymentAmount;
    /**
     * Set by updateHintTextView when the selected amount entry is not all digits; it decides
     * whether validateAllFields and refillBalance parse the spinner or the edit text.
     */
    private boolean usedCustomSum;
    /**
     * Whole rubles, taken as the config value divided by 100 (5000 kopecks gives 50); only custom
     * sums are checked against it.
     */
    private int minRefillSum;

    /**
     * Built in injectDependencies; createPresenter takes the presenter from it.
     */
    RefillComponent refillComponent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is non-null only on recreation; getInt and getBoolean fall back to 0 and
        // false if a key is absent.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(KEY_REFILL_METHODS)) {
                availableRefillMethods = savedInstanceState.getParcelableArrayList(KEY_REFILL_METHODS);
            }
            if (savedInstanceState.containsKey(KEY_PHONE_NUMBERS)) {
            }
            minRefillSum = savedInstanceState.getInt(KEY_MIN_REFILL_SUM);
            usedCustomSum = savedInstanceState.getBoolean(KEY_USED_CUSTOM_SUM);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only binds views here; listeners are attached in onActivityCreated, after the presenter
        // exists.
        final View view = inflater.inflate(R.layout.fragment_refill_balance, container, false);
        contentFrame = view.findViewById(R.id.content_frame);
        tvAccountBalance = (TextView) view.findViewById(R.id.account_balance_text);
        paymentAmountSpinner = (Spinner) view.findViewById(R.id.spinner_payment_amount);
        paymentMethodSpinner = (Spinner) view.findViewById(R.id.spinner_payment_method);
        phoneNumberSpinner = (Spinner) view.findViewById(R.id.spinner_phone_number);
        phoneNumberContainer = (LinearLayout) view.findViewById(R.id.phone_number_container);
        llCustomPaymentAmountContainer = (LinearLayout) view.findViewById(R.id.ll_custom_payment_amount_container);
        hintTextView = (TextView) view.findViewById(R.id.hint_text_view);
        confirmButton = (TextView) view.findViewById(R.id.confirm_button);
        this.editTextCustomPaymentAmount = (TypefacedEditText) view.findViewById(R.id.edit_text_custom_payment_amount);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the chain configLoaded, then updateAccountInfoUI, then accountLoaded; the
        // spinners get adapters only at the end of it.
        presenter.getConfig();

        // One listener serves all three spinners, so any selection change rebuilds the hint and
        // the custom-sum flag.
        paymentMethodSpinner.setOnItemSelectedListener(spinnerItemSelectedListener);
        paymentAmountSpinner.setOnItemSelectedListener(spinnerItemSelectedListener);
        phoneNumberSpinner.setOnItemSelectedListener(spinnerItemSelectedListener);
        confirmButton.setOnClickListener(confirmButtonClickListener);
        editTextCustomPaymentAmount.addTextChangedListener(editTextCustomPaymentAmountWatcher);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (availableRefillMethods != null) {
            // putParcelableArrayList needs an ArrayList, while the field is declared only as List,
            // so it is copied.
            outState.putParcelableArrayList(KEY_REFILL_METHODS, new ArrayList<>(availableRefillMethods));
        }
        outState.putInt(KEY_MIN_REFILL_SUM, minRefillSum);
        outState.putBoolean(KEY_USED_CUSTOM_SUM, usedCustomSum);
    }

    @Override
    protected void addObservers() {
        presenter.addDataObservers();
    }

    @Override
    protected void removeObservers() {
        presenter.removeDataObservers();
    }


    @Override
    public void showProgressBar() {
        super.showProgressBar();
        if (contentFrame != null) {
            contentFrame.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void hideProgressBar() {
        super.hideProgressBar();
        if (contentFrame != null) {
            contentFrame.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String fragmentTitle() {
        return null;
    }

    private void updateAccountInfoUI() {
        presenter.getAccount();
    }

    /**
     * Colours only the label: the span covers 0..startText.length, so the extra space and anything
     * appended later keep the default colour. For "Баланс " the span covers seven characters.
     */
    private SpannableStringBuilder getSpannableStringBuilder(@NotNull String startText) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(startText).append(" ");
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.fragment_parking_payment_spinner_label_text_color)), 0, startText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    /**
     * Rebuilds the hint from scratch on each call: an optional commission line, the phone row's
     * visibility, then the projected balance once personalInfo is known.
     */
    private void updateHintTextView() {
        StringBuilder stringBuilder = new StringBuilder();
        Config.RefillMethod refillMethod = (Config.RefillMethod) paymentMethodSpinner.getSelectedItem();

        if (refillMethod != null && refillMethod.getCommission() != null && refillMethod.getCommission().length() > 0) {
            stringBuilder.append("Комиссия платежа ").append(refillMethod.getCommission()).append("\n");
        }

        // The phone row is shown only for InternalSms methods; refillBalance reads the phone
        // spinner only for that type.
        if (refillMethod != null && refillMethod.getMethodType() == Config.RefillMethod.RefillMethodType.RefillMethodTypeInternalSms) {
            phoneNumberContainer.setVisibility(View.VISIBLE);
        } else {
            phoneNumberContainer.setVisibility(View.GONE);
        }

        if (personalInfo != null) {
            Long roublesAmount = 0L;
            String selectedItem = (String) paymentAmountSpinner.getSelectedItem();
            if (selectedItem != null) {
                // Digits-only entries are preset sums; the appended custom entry is not numeric,
                // so it takes the else branch and shows the edit field.
                if (TextUtils.isDigitsOnly(selectedItem)) {
                    roublesAmount = Long.parseLong(selectedItem);
                    usedCustomSum = false;
                    confirmButton.setEnabled(true);
                    llCustomPaymentAmountContainer.setVisibility(View.GONE);
                } else {
                    // The helper yields 0 for an empty or too large input, so the projected
                    // balance then equals the current one.
                    if (getIntegerFromCustomAmountSum() != null)
                        roublesAmount = getIntegerFromCustomAmountSum();
                    usedCustomSum = true;
                    llCustomPaymentAmountContainer.setVisibility(View.VISIBLE);
                }
                String pattern = "##0.00";
                DecimalFormat decimalFormat = new DecimalFormat(pattern);
                // Formatted with pattern ##0.00, so a total of 350 shows as 350.00, using the
                // default locale's decimal separator.
                String balance = decimalFormat.format(roublesAmount + personalInfo.getBalance());

                stringBuilder.append("После пополнения ваш баланс ").append(balance).append(" ").append(getActivity().getString(R.string.currency_short));
            }
        }
        hintTextView.setText(stringBuilder);
    }

    /**
     * Reads the custom field as whole rubles. Empty text gives 0; five or fewer digits below 15000
     * give their value ("1500" gives 1500); "15000", "20000" or six or more characters set an
     * error on the field and give 0.
     */
    private Long getIntegerFromCustomAmountSum() {
        String selectedItem = editTextCustomPaymentAmount.getText().toString();
        Long roublesAmount = 0L;
        do {
            if (selectedItem != null && !selectedItem.equals("")) {
                if (selectedItem.length() <= 5) {
                    if (Long.valueOf(selectedItem) < 15000) {
                        roublesAmount = Long.valueOf(selectedItem);
                    } else {
                        editTextCustomPaymentAmount.setError("Вы не можете вводить сумму больше 15000");
                    }
                } else {
                    editTextCustomPaymentAmount.setError("Вы не можете вводить сумму больше 15000");
                }
            }
        }
        while (roublesAmount > 15000);

        return roublesAmount;
    }

    /**
     * Needs refillAmounts and availableRefillMethods from configLoaded and a non-null
     * personalInfo, which accountLoaded guarantees; each spinner starts on its first entry, so the
     * amount spinner starts on the first preset sum.
     */
    private void setupSpinners() {
        SpinnerAdapter paymentAmountSpinnerAdapter = new SpinnerAdapter<>(getActivity(), R.layout.list_item_spinner_dropdown, android.R.id.text1, refillAmounts);
        paymentAmountSpinner.setAdapter(paymentAmountSpinnerAdapter);
        paymentAmountSpinner.setSelection(0);
        SpinnerAdapter paymentMethodSpinnerAdapter = new SpinnerAdapter<>(getActivity(), R.layout.list_item_spinner_dropdown, android.R.id.text1, availableRefillMethods);
        paymentMethodSpinner.setAdapter(paymentMethodSpinnerAdapter);
        paymentMethodSpinner.setSelection(0);
        SpinnerAdapter phoneNumberSpinnerAdapter = new SpinnerAdapter<>(getActivity(), R.layout.list_item_spinner_dropdown, android.R.id.text1, personalInfo.getPhones());
        phoneNumberSpinner.setAdapter(phoneNumberSpinnerAdapter);
        phoneNumberSpinner.setSelection(0);
    }

    /**
     * Returns true only when a method and an amount are selected and the amount parses to a usable
     * value. Preset sums just need to be non-zero; custom sums must be non-zero, below 15000 and
     * at least minRefillSum. With minRefillSum 50, "30" shows the minimum-sum toast and returns
     * false.
     */
    private boolean validateAllFields() {
        boolean valid = false;

        if (paymentMethodSpinner.getSelectedItemPosition() == -1) {
            showToastWithMessage("Выберите способ пополнения счета");
        } else if (paymentAmountSpinner.getSelectedItemPosition() == -1) {
            showToastWithMessage("Выберите сумму пополнения");
        } else {
            try {
                if (!usedCustomSum) {
                    String selectedItem = (String) paymentAmountSpinner.getSelectedItem();
                    Integer roublesAmount = Integer.parseInt(selectedItem);
                    if (roublesAmount == null || roublesAmount == 0) {
                        showToastWithMessage("Сумма пополнения указана неверно");
                        return valid;
                    }
                } else {
                    String selectedItem = editTextCustomPaymentAmount.getText().toString();
                    Integer roublesAmount = Integer.parseInt(selectedItem);
                    if (roublesAmount == null || roublesAmount == 0) {
                        showToastWithMessage("Сумма пополнения указана неверно");
                        return valid;
                    }
                    // Same 15000 limit as getIntegerFromCustomAmountSum, so the hint and the check
                    // agree.
                    if (roublesAmount >= 15000) {
                        showToastWithMessage("Вы не можете вводить сумму больше 15000");
                        return valid;
                    }
                    // проверка на минимальную сумму пополнения
                    if (roublesAmount < minRefillSum) {
                        showToastWithMessage(String.format(getString(R.string.minimal_sum_for_refill_with_currency_template), String.valueOf(minRefillSum)));
                        return valid;
                    }
                }
                valid = true;
            } catch (NumberFormatException e) {
                showToastWithMessage("Сумма пополнения указана неверно");
            }
        }


        return valid;
    }

    /**
     * Re-reads the amount from the same source validateAllFields checked, so it must run only
     * after validation passes, since parseInt would otherwise throw. Methods whose type is null or
     * matches neither case send nothing.
     */
    private void refillBalance() {
        if (personalInfo != null) {
            int accountId = personalInfo.getId();
            int roublesAmount;
            if (!usedCustomSum) {
                String selectedItem = (String) paymentAmountSpinner.getSelectedItem();
                roublesAmount = Integer.parseInt(selectedItem);
            } else {
                String selectedItem = editTextCustomPaymentAmount.getText().toString();
                roublesAmount = Integer.parseInt(selectedItem);
            }
            // Backend sums are in kopecks: 500 rubles becomes 50000; the largest accepted custom
            // sum, 14999, gives 1499900, well within int range.
            int kopeksAmount = roublesAmount * 100;

            Config.RefillMethod refillMethod = (Config.RefillMethod) paymentMethodSpinner.getSelectedItem();

            if (refillMethod != null && refillMethod.getMethodType() != null) {
                switch (refillMethod.getMethodType()) {
                    case RefillMethodTypeExternal:
                        refillBalanceWithExternalMethod(refillMethod, accountId, kopeksAmount);
                        break;
                    case RefillMethodTypeInternalSms:
                        // An empty phone spinner yields null, and then no SMS request is sent.
                        String phoneNumber = (String) phoneNumberSpinner.getSelectedItem();
                        if (phoneNumber != null) {
                            refillBalanceWithSmsMethod(refillMethod, accountId, kopeksAmount, phoneNumber);
                        }
                        break;
                }
            }
        }
    }

    private void refillBalanceWithExternalMethod(Config.RefillMethod refillMethod, int accountId, int kopeksAmount) {
        String returnUrl = getString(R.string.refill_callback_url_scheme).concat("://").concat(getString(R.string.refill_callback_host));
        presenter.refillBalanceWithExternalMethod(accountId, kopeksAmount, refillMethod.getMethod(), null, refillMethod.getProvider(), returnUrl);
    }

    private void refillBalanceWithSmsMethod(Config.RefillMethod refillMethod, int accountId, int kopeksAmount, String phoneNumber) {
        presenter.refillBalanceSms(accountId, kopeksAmount, refillMethod.getMethod(), phoneNumber);
    }

    //listeners
    private View.OnClickListener confirmButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (validateAllFields()) {
                refillBalance();
            }
        }
    };
    /**
     * onNothingSelected also refreshes, so the hint and phone row follow a spinner that has lost
     * its selection.
     */
    private AdapterView.OnItemSelectedListener spinnerItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            updateHintTextView();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            updateHintTextView();
        }
    };
    /**
     * Each keystroke in the custom field recomputes the hint, so the projected balance follows
     * typing; the other two callbacks are deliberately empty.
     */
    private TextWatcher editTextCustomPaymentAmountWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateHintTextView();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    protected void injectDependencies() {
        // The component is built from a module and the application's parking component;
        // createPresenter reads refillComponent, so this must have run first.
        this.refillComponent = DaggerRefillComponent.builder()
                .parkingModule(new ParkingModule(ParkingApplication.getInstance()))
                .parkingComponent(ParkingApplication.getInstance().getParkingComponent())
                .build();
        this.refillComponent.inject(this);
    }

    @Override
    protected RefillPresenter createPresenter() {
        return refillComponent.presenter();
    }

    @Override
    public void accountLoaded(PersonalInfo personalInfo) {
        // Stored even when null, which clears the projected balance; only a non-null account fills
        // the balance label and spinners.
        this.personalInfo = personalInfo;
        if (personalInfo != null) {
            SpannableStringBuilder spannableStringBuilder = getSpannableStringBuilder("Баланс ").append(personalInfo.getBalanceString(true, true, getContext()));
            tvAccountBalance.setText(spannableStringBuilder);
            setupSpinners();
            updateHintTextView();
        }
    }

    @Override
    public void configLoaded(Config config) {
        if (config != null) {
            List<Config.RefillMethod> refillMethods = config.getRefillMethods();
            if (refillMethods != null && refillMethods.size() == 0) {
                showToastWithMessage("Возможность пополнить счет сейчас недоступна. Попробуйте повторить попытку позже.");
                onBackButtonPressed();
            }

            refillAmounts = new ArrayList<>(CollectionUtils.collect(config.getRefillSums(), new Transformer<Integer, String>() {
                @Override
                public String transform(Integer input) {
                    // конвертируем в рубли
                    return String.valueOf(input / 100);
                }
            }));
            // добавляем возможность ввести произвольную сумму.
            refillAmounts.add("Другая");
            this.availableRefillMethods = config.getRefillMethods();
            // устанавливаем минимальную сумму пополнения
            this.minRefillSum = config.getMinRefillSum() / 100;
            updateAccountInfoUI();
        }
    }

    @Override
    public void refillBalanceWithExternalMethodComplete(String url) {
        if (url != null && !url.isEmpty()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            getActivity().startActivity(intent);
            getActivity().finish();
        }
    }

    @Override
    public void refillBalanceWithSmsComplete(Object result) {
        showToastWithMessage("Ожидайте sms-сообщения для подтверждения платежа");
        getActivity().finish();
    }

    @Override
    public void showProgress() {
        showProgressBar();
    }

    @Override
    public void hideProgress() {
        hideProgressBar();
    }

    @Override
    public void showMessage(String message) {
        showToastWithMessage(message);
    }
}
