/*
 * Builds the app's Dagger components as its screens do and takes the data providers and use cases
 * they injected into presenters out by reflection through field. It then calls them against the
 * replacement server. Providers answer through EntityLoadedCallback; Result collects that answer,
 * and its get or error waits for it, so each call can be read in sequence. The tests cover sign-in
 * with stored credentials, config, categories, map objects and zones, a parking from quote to
 * cancel, fines, and the server's refusals. Stored data is always checked by reading it back
 * through the same provider's local methods.
 */
package ru.cybelio.parking.dataprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.cybelio.parking.ServerTestBase;
import ru.cybelio.parking.components.ParkingApplication;
import ru.cybelio.parking.dataprovider.account.AccountDataProvider;
import ru.cybelio.parking.dataprovider.callbacks.EntityLoadedCallback;
import ru.cybelio.parking.dataprovider.category.CategoryDataProvider;
import ru.cybelio.parking.dataprovider.config.ConfigDataProvider;
import ru.cybelio.parking.dataprovider.fine.FineDataProvider;
import ru.cybelio.parking.dataprovider.mapobject.MapObjectDataProvider;
import ru.cybelio.parking.dataprovider.reservation.ReservationsDataProvider;
import ru.cybelio.parking.dataprovider.zone.ZoneDataProvider;
import ru.cybelio.parking.di.ParkingModule;
import ru.cybelio.parking.di.account.DaggerAccountComponent;
import ru.cybelio.parking.di.config.DaggerConfigComponent;
import ru.cybelio.parking.di.fine.DaggerCheckFinesComponent;
import ru.cybelio.parking.di.parking.DaggerParkingFragmentComponent;
import ru.cybelio.parking.di.payment.DaggerParkingPaymentComponent;
import ru.cybelio.parking.di.vehicle.DaggerVehicleComponent;
import ru.cybelio.parking.domain.Category;
import ru.cybelio.parking.domain.ChangeVrp;
import ru.cybelio.parking.domain.Config;
import ru.cybelio.parking.domain.Cost;
import ru.cybelio.parking.domain.FindFine;
import ru.cybelio.parking.domain.Location;
import ru.cybelio.parking.domain.Fine;
import ru.cybelio.parking.domain.MapObject;
import ru.cybelio.parking.domain.PersonalInfo;
import ru.cybelio.parking.domain.Reservation;
import ru.cybelio.parking.domain.ReservationWrapper;
import ru.cybelio.parking.domain.Vehicle;
import ru.cybelio.parking.domain.Zone;
import ru.cybelio.parking.domain.error.InvalidVrpThrowable;
import ru.cybelio.parking.domain.usecase.Subscriber;
import ru.cybelio.parking.domain.usecase.account.UpdateVechiclesUseCase;
import ru.cybelio.parking.domain.usecase.fine.CheckFinesUseCase;
import ru.cybelio.parking.fitcore.remoteserviceerror.RemoteServiceError;

/** Loading and storing the app's data through its own data providers, taken from its Dagger components, against the server. */
public class ServerDataProvidersTest extends ServerTestBase {

    @Test
    public void signInStoresTheCredentialsOnlyWhenTheServerAcceptsThem() {
        // field reads the presenter's private accountDataProvider, so the test drives the same
        // instance that the component wired for the screen.
        AccountDataProvider account = field(DaggerAccountComponent.builder().parkingModule(module())
                .parkingComponent(app().getParkingComponent()).build().presenter(), "accountDataProvider");

        Result<PersonalInfo> refused = new Result<>();
        // A wrong password comes back through onError as a RemoteServiceError carrying the
        // server's message.
        account.getAccountWithSave("ivanov@example.ru", "wrong", refused);
        assertRefused(refused, "Неверный email или пароль");
        // long credentials also reach the server, in one header line
        Result<PersonalInfo> longRefused = new Result<>();
        // The user name, a colon and this 50-character password make 68 bytes, which encode to 92
        // Base64 characters. That is past the 76 at which a line-wrapping encoder breaks the line.
        account.getAccountWithSave("ivanov@example.ru", "a-wrong-password-long-enough-to-need-a-second-line", longRefused);
        assertRefused(longRefused, "Неверный email или пароль");
        // Neither refusal wrote a username to the preferences, and the provider still reports
        // signed out.
        assertNull(prefs().getString("username", null));
        assertFalse(account.isLoggedIn());

        Result<PersonalInfo> signedIn = new Result<>();
        account.getAccountWithSave("ivanov@example.ru", "parking1", signedIn);
        // Only after the server accepts the credentials are both preference keys written. The
        // balance comes from the sign-in answer.
        assertEquals(790.0, signedIn.get().getBalance(), 0);
        assertEquals("ivanov@example.ru", prefs().getString("username", null));
        assertEquals("parking1", prefs().getString("password", null));

        // the account is stored: read back with its phones, vehicles and user
        Result<PersonalInfo> local = new Result<>();
        // getLocalAccount reads the row that the accepted sign-in stored, not the server.
        account.getLocalAccount(local);
        PersonalInfo stored = local.get();
        assertEquals(1001, stored.getId());
        assertEquals(Arrays.asList("+79001234567", "+79007654321"), stored.getPhones());
        // List equality relies on Vehicle.equals and on order: the plate and type of each vehicle
        // must come back in the server's order.
        assertEquals(Arrays.asList(new Vehicle("А123ВС33", "car"), new Vehicle("В456ОР33", "truck")), stored.getVehicles());
        assertEquals("Иванов Иван Иванович", stored.getUser().getFullName());
    }

    @Test
    public void theConfigIsLoadedAndStored() {
        ConfigDataProvider configs = field(DaggerConfigComponent.builder().parkingModule(module())
                .parkingComponent(app().getParkingComponent()).build().presenter(), "configDataProvider");
        Result<Config> remote = new Result<>();
        // The remote load also stores the config; getLocalConfig below reads that stored copy.
        configs.getRemoteConfig(remote);
        assertEquals("Владимир", remote.get().getCity());
        // read back from the row, its JSON columns parsed again
        Result<Config> local = new Result<>();
        configs.getLocalConfig(local);
        Config config = local.get();
        assertEquals("+7 (4922) 00-00-00", config.getContactPhone());
        // These come from JSON columns re-parsed out of the row, so each list must keep its order
        // and its element types.
        assertEquals(Arrays.asList(10000, 30000, 50000, 100000), config.getRefillSums());
        assertEquals("Владимир", config.getLocales().get(0).getName());
        assertEquals("Легковой", config.getVehicleTypes().get(0).getTitle());
        // Apple Pay is not offered in the app
        List<String> refill = new ArrayList<>();
        // Builds "method name" strings so that one list comparison checks both order and contents.
        // The config keeps only two refill methods.
        for (Config.RefillMethod m : config.getRefillMethods()) refill.add(m.getMethod() + " " + m.getMethodName());
        assertEquals(Arrays.asList("card Банковская карта", "sms Со счёта телефона"), refill);
    }

    @Test
    public void categoriesMapObjectsAndZonesLoadIntoTheContentProvider() {
        Object parking = DaggerParkingFragmentComponent.builder().parkingModule(module())
                .parkingComponent(app().getParkingComponent()).build().presenter();
        CategoryDataProvider categories = field(parking, "categoryDataProvider");
        MapObjectDataProvider objects = field(parking, "mapObjectDataProvider");
        ZoneDataProvider zones = field(parking, "zoneDataProvider");

        // the category tree is stored flat
        categories.getRemoteCategories(null);
        await(() -> {
            Result<List<Category>> stored = new Result<>();
            categories.getLocalCategories(stored);
            return stored.get().size() == 3;
        });

        Result<List<MapObject>> remoteObjects = new Result<>();
        // The remote answer and the stored rows must both hold the same 8 objects.
        objects.getRemoteMapObjects(Arrays.asList(1, 2, 3), remoteObjects);
        assertEquals(8, remoteObjects.get().size());
        Result<List<MapObject>> localObjects = new Result<>();
        objects.getLocalMapObjects(localObjects);
        assertEquals(8, localObjects.get().size());
        MapObject first = localObjects.get().get(0);
        assertEquals("101 40 Парковки", first.getZone().getNumber() + " " + first.getTotalSpaces() + " " + first.getCategoryName());
        // The first stored object keeps its location type and all 3 points through the row.
        assertEquals(Location.TYPE_LINE_STRING, first.getLocation().getType());
        assertEquals(3, first.getLocation().getCoordinates().size());

        Result<List<Zone>> remoteZones = new Result<>();
        zones.getRemoteZone(remoteZones);
        assertEquals(4, remoteZones.get().size());
        Result<Zone> zone = new Result<>();
        zones.getZoneLocal("103", zone);
        // Prices are per vehicle type and returned as Integer. Here they are 2000 for a car and 0
        // for a motorcycle in zone 103.
        assertEquals(Integer.valueOf(2000), zone.get().getPricePerHour("car"));
        assertEquals(Integer.valueOf(0), zone.get().getPricePerHour("motorcycle"));
        Location.LocationPoint corner = zone.get().getLocation().getCoordinates().get(0);
        // The coordinates are compared as printed doubles, so 56.119 must come back without
        // rounding noise.
        assertEquals("56.119 40.395", corner.getLatitude() + " " + corner.getLongitude());
        // a zone that is not stored is found as none
        Result<Zone> unknown = new Result<>();
        zones.getZoneLocal("999", unknown);
        // An unknown zone arrives through onCompletion with null; onError would have made get
        // throw.
        assertNull(unknown.get());
    }

    @Test
    public void parkingFromTheBalanceIsQuotedStartedExtendedAndCancelled() {
        signIn();
        Object payment = DaggerParkingPaymentComponent.builder().parkingModule(module())
                .parkingComponent(app().getParkingComponent()).build().presenter();
        ReservationsDataProvider reservations = field(payment, "reservationsDataProvider");
        AccountDataProvider account = field(payment, "accountDataProvider");

        Result<Cost> cost = new Result<>();
        // A two-hour quote of 8000 means 4000 per hour, which matches the 4000 taken for the extra
        // hour further down (71000 → 67000).
        reservations.getReservationCostRemote("101", 2, "А123ВС33", "car", -1, cost);
        assertEquals(8000, cost.get().getSum(), 0);

        Result<ReservationWrapper> started = new Result<>();
        reservations.createReservationRemote("101", "А123ВС33", "car", "local", 2, -1, started);
        // The wrapper's balance is 100 times the account's balance read below: 71000 against
        // 710.0.
        assertEquals(71000, started.get().getBalance(), 0);
        Reservation reservation = started.get().getReservation();
        assertEquals(2 * 3600_000L, reservation.getEnd().getTime() - reservation.getStart().getTime());
        assertEquals(710.0, balance(account), 0);
        // Starting the parking also stores it, so one reservation is read back locally.
        assertEquals(1, localReservations(reservations).size());

        Result<ReservationWrapper> extended = new Result<>();
        reservations.renewReservationRemote(reservation.getId(), 1, extended);
        assertEquals(67000, extended.get().getBalance(), 0);
        assertEquals(3 * 3600_000L, extended.get().getReservation().getEnd().getTime() - reservation.getStart().getTime());
        // The renewed end is written to the local row too, not only returned.
        assertEquals(extended.get().getReservation().getEnd(), localReservations(reservations).get(0).getEnd());

        Result<ReservationWrapper> cancelled = new Result<>();
        reservations.cancelReservationRemote(reservation.getId(), cancelled);
        // Called only to wait for the cancel's answer and to fail if it is an error; the value is
        // not used.
        cancelled.get();
        // the unused part of the 3 hours comes back, less the seconds the test took
        assertEquals(790.0, balance(account), 0.5);
        // Cancelling removes the local row.
        assertTrue(localReservations(reservations).isEmpty());
    }

    @Test
    public void finesAreFoundByVrpAndSts() {
        CheckFinesUseCase check = field(DaggerCheckFinesComponent.builder().parkingModule(module())
                .parkingComponent(app().getParkingComponent()).build().presenter(), "checkFinesUseCase");
        FineDataProvider fines = field(check, "fineDataProvider");
        // A one-element array lets the anonymous subscriber hand its count back to the test.
        Integer[] found = new Integer[1];
        check.execute(new FindFine("М777ММ33", "3312345678"), new Subscriber<Integer>() {
            @Override public void onSuccess(Integer count) { found[0] = count; }
            // Throwing inside onError turns any failure of the use case into a test failure
            // wherever it is delivered.
            @Override public void onError(Throwable throwable) { throw new AssertionError(throwable); }
        });
        await(() -> found[0] != null);
        assertEquals(Integer.valueOf(2), found[0]);
        List<Fine> stored = new ArrayList<>();
        // The same subscriber serves both local reads. It is unsubscribed after each, and stored
        // is cleared in between, so the second count reflects only the second read.
        Subscriber<List<Fine>> local = new Subscriber<List<Fine>>() {
            @Override public void onSuccess(List<Fine> data) { stored.addAll(data); }
            @Override public void onError(Throwable throwable) { throw new AssertionError(throwable); }
        };
        fines.getFinesLocal(local);
        await(() -> stored.size() == 2);
        local.unsubscribe();
        assertEquals("18810033250000000011 new, 18810033250000000012 paid",
                stored.get(0).getUin() + " " + stored.get(0).getStatus() + ", " + stored.get(1).getUin() + " " + stored.get(1).getStatus());

        // refreshing the account's own fines keeps the search's
        signIn();
        Result<List<Fine>> mine = new Result<>();
        fines.getMyFinesRemote(mine);
        assertEquals(2, mine.get().size());
        stored.clear();
        fines.getFinesLocal(local);
        // Checked right after getFinesLocal, with no await. Two fines remain, so the account's
        // refresh did not drop the two that the search stored.
        assertEquals(2, stored.size());
        local.unsubscribe();
    }

    @Test
    public void theServersRefusalsReachTheCaller() {
        // too little balance: the empty account cannot start a parking
        prefs().edit().putString("username", "petrova@example.ru").putString("password", "parking2").commit();
        ReservationsDataProvider reservations = field(DaggerParkingPaymentComponent.builder().parkingModule(module())
                .parkingComponent(app().getParkingComponent()).build().presenter(), "reservationsDataProvider");
        Result<ReservationWrapper> started = new Result<>();
        reservations.createReservationRemote("101", "А123ВС33", "car", "local", 1, -1, started);
        // The server's refusal reaches the callback as a RemoteServiceError with its text.
        assertRefused(started, "Недостаточно средств");

        // an invalid plate: nothing is saved; a valid one is
        signIn();
        Object vehicles = DaggerVehicleComponent.builder().parkingModule(module())
                .parkingComponent(app().getParkingComponent()).build().presenter();
        UpdateVechiclesUseCase update = field(vehicles, "updateVechiclesUseCase");
        AccountDataProvider accounts = field(vehicles, "accountDataProvider");
        // The malformed plate is refused as InvalidVrpThrowable, and the server keeps the original
        // two plates.
        assertTrue(changePlate(update, "12345") instanceof InvalidVrpThrowable);
        assertEquals("[А123ВС33, В456ОР33]", plates(accounts));
        // null means onSuccess ran: the second vehicle's plate was replaced on the server.
        assertNull(changePlate(update, "Е001КХ33"));
        assertEquals("[А123ВС33, Е001КХ33]", plates(accounts));
    }

    /** Replaces the second vehicle's plate as the vehicle screen does; the error, or null once saved. */
    private static Throwable changePlate(UpdateVechiclesUseCase update, String vrp) {
        // The changed vehicle carries the local plate format, as the vehicle screen sets it. The
        // use case gets the whole new list plus the vehicle that changed.
        Vehicle changed = new Vehicle(vrp, "car");
        changed.setVrpFormat("local");
        Throwable[] result = new Throwable[1];
        // done is kept apart from result because a success leaves result null.
        boolean[] done = new boolean[1];
        update.execute(new ChangeVrp(Arrays.asList(new Vehicle("А123ВС33", "car"), changed), changed), new Subscriber<PersonalInfo>() {
            @Override public void onSuccess(PersonalInfo data) { done[0] = true; }
            @Override public void onError(Throwable throwable) { result[0] = throwable; done[0] = true; }
        });
        await(() -> done[0]);
        return result[0];
    }

    /** The account's plates as the server has them, through the stored account. */
    private static String plates(AccountDataProvider accounts) {
        Result<PersonalInfo> remote = new Result<>();
        accounts.getAccountRemote(remote);
        // Waits for the remote read, which refreshes the stored account, before reading the store.
        // The plates therefore show what the server holds after the change.
        remote.get();
        Result<PersonalInfo> stored = new Result<>();
        accounts.getLocalAccount(stored);
        List<String> plates = new ArrayList<>();
        for (Vehicle v : stored.get().getVehicles()) plates.add(v.getVrp());
        return plates.toString();
    }

    private static double balance(AccountDataProvider account) {
        Result<PersonalInfo> info = new Result<>();
        account.getAccountRemote(info);
        // Always read from the server, so the balance reflects the parking's charges and refunds.
        return info.get().getBalance();
    }

    private static List<Reservation> localReservations(ReservationsDataProvider reservations) {
        Result<List<Reservation>> local = new Result<>();
        reservations.getLocalReservations(local);
        return local.get();
    }

    private static void assertRefused(Result<?> result, String message) {
        // error() returns null after a success, which fails the instanceof check. The message then
        // shows "null" or the unexpected error.
        Error error = result.error();
        assertTrue(String.valueOf(error), error instanceof RemoteServiceError);
        assertEquals(message, error.getMessage());
    }

    private static ParkingApplication app() {
        return ParkingApplication.getInstance();
    }

    private static ParkingModule module() {
        // Each component gets a fresh ParkingModule over the same application instance.
        return new ParkingModule(app());
    }

    private static android.content.SharedPreferences prefs() {
        // The same file and keys that StartApp and the sign-in use.
        return RuntimeEnvironment.getApplication().getSharedPreferences("ParkingSharedPreferences", Context.MODE_PRIVATE);
    }

    /** A field the component injected into the presenter or use case. */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) {
        try {
            // getDeclaredField looks only at the owner's own class, not at superclasses. A missing
            // or unreadable field fails the test as AssertionError.
            java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A provider's answer, awaited on the main looper. */
    static class Result<T> implements EntityLoadedCallback<T> {
        /**
         * value may legitimately be null, as with an unknown zone, so completion is tracked apart
         * in done.
         */
        private T value;
        private Error error;
        private boolean done;

        @Override public void onCompletion(T entity) { value = entity; done = true; }
        @Override public void onError(Error e) { error = e; done = true; }

        /**
         * Turns a delivered error into AssertionError, so tests that expect success read a single
         * line.
         */
        T get() {
            await(() -> done);
            if (error != null) throw new AssertionError(error);
            return value;
        }

        /**
         * For expected refusals: waits the same way as get, but returns the error without
         * throwing.
         */
        Error error() {
            await(() -> done);
            return error;
        }
    }
}
