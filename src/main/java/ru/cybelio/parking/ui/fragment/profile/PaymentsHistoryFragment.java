/*
 * Shows a list of payments, loading it through an injected presenter and keeping the loaded list
 * across recreation through the saved-state bundle. onCreate restores any saved list.
 * onActivityCreated reads the local config to build the adapter and asks the presenter for
 * payments only when nothing was restored. paymentsLoaded then pushes the result into the adapter,
 * while the presenter drives the progress indicator and toasts through the View methods. The
 * adapter turns each Payment into a row, choosing icon, label and description from the payment
 * type and formatting times in the config's time zone.
 */
package ru.cybelio.parking.ui.fragment.profile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;
import org.joda.time.DateTimeZone;
import org.joda.time.Instant;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import ru.cybelio.parking.R;
import ru.cybelio.parking.components.ParkingApplication;
import ru.cybelio.parking.dataprovider.callbacks.EntityLoadedCallback;
import ru.cybelio.parking.dataprovider.config.ConfigDataProvider;
import ru.cybelio.parking.di.ParkingModule;
import ru.cybelio.parking.di.payment.DaggerPaymentComponent;
import ru.cybelio.parking.di.payment.PaymentComponent;
import ru.cybelio.parking.domain.Config;
import ru.cybelio.parking.domain.PaidGrant;
import ru.cybelio.parking.domain.Payment;
import ru.cybelio.parking.ui.DividerItemDecoration;
import ru.cybelio.parking.ui.adapters.RecyclerListAdapter;
import ru.cybelio.parking.ui.fragment.BaseMvpFragment;
import ru.cybelio.parking.ui.fragment.FragmentRequestCallback;
import ru.cybelio.parking.ui.presenter.payment.PaymentHistoryPresenter;

public class PaymentsHistoryFragment extends
    BaseMvpFragment<PaymentHistoryPresenter.View, PaymentHistoryPresenter>
    implements PaymentHistoryPresenter.View {

  /**
   * Bundle key for the saved list; onCreate and onSaveInstanceState must use the same key to find
   * each other's data.
   */
  private static final String KEY_PAYMENT_HISTORY = "KEY_PAYMENT_HISTORY";

  private View contentFrame;
  private RecyclerView listView;
  PaymentComponent paymentComponent;
  @Inject
  ConfigDataProvider configDataProvider;
  private PaymentsHistoryAdapter adapter;

  /**
   * Null means not loaded yet, which is what fetchPaymentsHistory checks; an empty list counts as
   * loaded and is not requested again.
   */
  private List<Payment> payments;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Restoring here, before onActivityCreated runs, is what lets the fetch there be skipped after
    // the fragment is recreated.
    if (savedInstanceState != null) {
      if (savedInstanceState.containsKey(KEY_PAYMENT_HISTORY)) {
        payments = savedInstanceState.getParcelableArrayList(KEY_PAYMENT_HISTORY);
      }
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_recycler_view, container, false);
    contentFrame = view.findViewById(R.id.content_frame);
    listView = (RecyclerView) view.findViewById(android.R.id.list);
    return view;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The adapter is built only inside this callback because its date formatters need the config's
    // time zone; onError leaves the adapter field unset.
    configDataProvider.getLocalConfig(new EntityLoadedCallback<Config>() {

      @Override
      public void onCompletion(Config entity) {
        adapter = new PaymentsHistoryAdapter(getActivity(), payments, entity);
      }

      @Override
      public void onError(Error error) {

      }
    });
    // Requests payments only when onCreate restored nothing.
    fetchPaymentsHistory();

    listView.setHasFixedSize(true);
    final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
    listView.setLayoutManager(layoutManager);
    listView.addItemDecoration(
        new DividerItemDecoration(getActivity(), R.drawable.list_item_divider));
    listView.setAdapter(adapter);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (payments != null) {
      // Copied into an ArrayList because Bundle.putParcelableArrayList accepts only ArrayList,
      // while the field is typed as List.
      outState.putParcelableArrayList(KEY_PAYMENT_HISTORY, new ArrayList<>(payments));
    }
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
    // The null check covers calls made before onCreateView has bound the view; INVISIBLE rather
    // than GONE keeps the layout's space while progress shows.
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
    return "История платежей";
  }

  private void fetchPaymentsHistory() {
    if (payments == null) {
      loadPaymentsHistory();
    }
  }

  private void loadPaymentsHistory() {
    showProgressBar();
    presenter.getPayments();
  }

  @Override
  public void paymentsLoaded(List<Payment> payments) {
    // Stored even when no adapter exists yet, so the list is still written in onSaveInstanceState
    // and not fetched again on recreation.
    this.payments = payments;
    // The adapter stays null until the local config callback has run, and in that case the list is
    // only stored.
    if (adapter != null) {
      adapter.setItems(payments);
      adapter.notifyDataSetChanged();
    }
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

  @Override
  protected void injectDependencies() {
    // The component must exist before createPresenter reads paymentComponent; inject fills
    // configDataProvider, which onActivityCreated uses.
    paymentComponent = DaggerPaymentComponent.builder()
        .parkingModule(new ParkingModule(ParkingApplication.getInstance()))
        .parkingComponent(ParkingApplication.getInstance().getParkingComponent())
        .build();
    paymentComponent.inject(this);
  }

  @Override
  protected PaymentHistoryPresenter createPresenter() {
    // Throws NullPointerException if called before injectDependencies has set paymentComponent.
    return paymentComponent.presenter();
  }

  private static class LoadPaymentsCallback
      extends FragmentRequestCallback<List<Payment>, PaymentsHistoryFragment> {

    public LoadPaymentsCallback(PaymentsHistoryFragment owner) {
      super(owner);
    }

    @Override
    public void done(List<Payment> result, Exception exception) {
      getReferent().hideProgressBar();
      if (exception == null) {
        PaymentsHistoryFragment owner = getReferent();
        owner.payments = result;
        owner.adapter.setItems(result);
        owner.adapter.notifyDataSetChanged();
      }
    }
  }

  /**
   * Non-static so onBindViewHolder can call the fragment's getString for the currency suffix.
   */
  private class PaymentsHistoryAdapter extends RecyclerListAdapter<Payment, ViewHolder> {

    private DateTimeFormatter parkingSdf = null;
    private DateTimeFormatter parkingSdfOnlyTime = null;
    private DateTimeFormatter parkingSdfOnlyDate = null;
    private DateTimeFormatter parkingSdfFull = null;

    private Config config;

    /**
     * All four formatters share the zone from config.getTimezone(); an ID Joda does not recognise
     * makes forID throw IllegalArgumentException, and the adapter is then not built.
     */
    @SuppressLint("SimpleDateFormat")
    public PaymentsHistoryAdapter(Context context, List<Payment> items, Config config) {
      super(context, items);
      this.config = config;
      this.parkingSdf =
          DateTimeFormat.forPattern("d MMMM HH:mm").withZone(DateTimeZone.forID(config.getTimezone()));
      this.parkingSdfFull =
          DateTimeFormat.forPattern("d MMMM yyyy HH:mm").withZone(DateTimeZone.forID(config.getTimezone()));
      this.parkingSdfOnlyTime =
          DateTimeFormat.forPattern("HH:mm").withZone(DateTimeZone.forID(config.getTimezone()));
      this.parkingSdfOnlyDate =
          DateTimeFormat.forPattern("d MMMM").withZone(DateTimeZone.forID(config.getTimezone()));
    }

    /**
     * Splits the span into hours, minutes and seconds without wrapping hours at 24; e.g. 5,400,000
     * ms gives 5400 s, printed as 01:30:00, and 90,000 s gives 25:00:00.
     */
    private String getDurationText(Date startDate, Date endDate) {
      long diffInSec = (endDate.getTime() - startDate.getTime()) / 1000;
      return String.format("%02d:%02d:%02d",
          diffInSec / 3600,
          (diffInSec % 3600) / 60,
          (diffInSec % 60));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View listItem =
          LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_payment, parent, false);
      return new ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(@NotNull ViewHolder holder, int position) {
      Payment item = items.get(position);

      // Reset first because holders are recycled and a previous row may have left the plate text
      // visible.
      holder.vrpText.setVisibility(View.INVISIBLE);

      // A writeoff row is either a subscription purchase, when a PaidGrant is attached, or a
      // charge for a parking session.
      if (item.getType().equals("writeoff")) {
        holder.imageView.setImageResource(R.drawable.ic_payment_minus);

        PaidGrant paidGrant = item.getPaidGrant();
        if (paidGrant != null) {
          String abonementDescription =
              String.format("%s c %s по %s оплачен %s",
                  paidGrant.getName(),
                  parkingSdfFull.print(new Instant(paidGrant.getStart())),
                  parkingSdfFull.print(new Instant(paidGrant.getEnd())),
                  parkingSdfFull.print(new Instant(item.getDate())));
          holder.typeText.setText("Абонемент");
          holder.descriptionText.setText(abonementDescription);
          if (paidGrant.getVrp() != null) {
            holder.vrpText.setVisibility(View.VISIBLE);
            holder.vrpText.setText(paidGrant.getVrp());
          } else {
            holder.vrpText.setVisibility(View.INVISIBLE);
          }
        } else {
          holder.typeText.setText("Оплата");
          // A zone session needs both reservation times and a non-zero zone number; otherwise a
          // gated-parking number is tried, and with neither the description is blank.
          if (item.getReservationStart() != null
              && item.getReservationEnd() != null
              && item.getZoneNumber() != 0) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder
                .append("Парковка в зоне №")
                .append(String.valueOf(item.getZoneNumber()))
                .append(" ")
                .append(this.parkingSdf.print(new Instant(item.getReservationStart())))
                .append(" длительностью ")
                .append(getDurationText(item.getReservationStart(), item.getReservationEnd()));
            holder.descriptionText.setText(stringBuilder.toString());
          } else if (item.getGatedParkingNumber() != null && item.getGatedParkingNumber() != 0) {
            String paymentText = String.format("Плоскостная парковка №%d %s, с %s до %s",
                item.getGatedParkingNumber(),
                parkingSdfOnlyDate.print(new Instant(item.getGatedParkingSessionStart())),
                parkingSdfOnlyTime.print(new Instant(item.getGatedParkingSessionStart())),
                parkingSdfOnlyTime.print(new Instant(item.getGatedParkingSessionDepartureDate())));

            holder.descriptionText.setText(paymentText);
          } else {
            holder.descriptionText.setText("");
          }

          if (item.getVrp() != null) {
            holder.vrpText.setVisibility(View.VISIBLE);
            holder.vrpText.setText(item.getVrp());
          } else {
            holder.vrpText.setVisibility(View.INVISIBLE);
          }
        }
      } else if (item.getType().equals("refill")) {
        // Refill rows show the payment service name looked up in the config map by service ID;
        // with no map or no entry, the description is set to null.
        holder.vrpText.setText("");
        holder.typeText.setText("Пополнение счета");
        holder.imageView.setImageResource(R.drawable.ic_payment_plus);
        String serviceName = null;
        Map<String, String> servicesHash = config.getPaymentServicesHash();
        if (servicesHash != null && servicesHash.containsKey(item.getServiceId())) {
          serviceName = servicesHash.get(item.getServiceId());
        }
        holder.descriptionText.setText(serviceName);
      } else if (item.getType().equals("return")) {
        holder.typeText.setText("Возврат средств");
        holder.imageView.setImageResource(R.drawable.ic_payment_plus);
        // Unlike the writeoff branch, this one does not require a non-zero zone number.
        if (item.getReservationStart() != null
            && item.getReservationEnd() != null) {
          StringBuilder stringBuilder = new StringBuilder();
          stringBuilder
              .append("Досрочное прекращение парковки в зоне №")
              .append(String.valueOf(item.getZoneNumber()))
              .append(" ")
              .append(this.parkingSdf.print(new Instant(item.getReservationStart())))
              .append(" длительностью ")
              .append(getDurationText(item.getReservationStart(), item.getReservationEnd()));
          holder.descriptionText.setText(stringBuilder.toString());
        } else if (item.getGatedParkingNumber() != null && item.getGatedParkingNumber() != 0) {
          String paymentText = String.format("Плоскостная парковка №%d %s, с %s до %s",
              item.getGatedParkingNumber(),
              parkingSdfOnlyDate.print(new Instant(item.getGatedParkingSessionStart())),
              parkingSdfOnlyTime.print(new Instant(item.getGatedParkingSessionStart())),
              parkingSdfOnlyTime.print(new Instant(item.getGatedParkingSessionDepartureDate())));

          holder.descriptionText.setText(paymentText);
        } else {
          holder.descriptionText.setText("");
        }
      } else {
        holder.typeText.setText(null);
      }

      // The sum is printed with String.valueOf, a space and the short currency string; e.g. a sum
      // of 150 becomes "150 " followed by that string.
      holder.sumText.setText(
          String.valueOf(item.getSum())
              .concat(" ")
              .concat(getString(R.string.currency_short)));
    }

  }

  /**
   * Looks up the row's child views once per inflated row, so binding never has to search the view
   * tree.
   */
  private static class ViewHolder extends RecyclerView.ViewHolder {

    private View rootView;
    private ImageView imageView;
    private TextView typeText;
    private TextView descriptionText;
    private TextView vrpText;
    private TextView sumText;

    public ViewHolder(View view) {
      super(view);
      rootView = view;
      imageView = (ImageView) view.findViewById(R.id.image_view);
      typeText = (TextView) view.findViewById(R.id.type_text);
      descriptionText = (TextView) view.findViewById(R.id.description_text);
      vrpText = (TextView) view.findViewById(R.id.vrp_text);
      sumText = (TextView) view.findViewById(R.id.sum_text);
    }
  }

}
