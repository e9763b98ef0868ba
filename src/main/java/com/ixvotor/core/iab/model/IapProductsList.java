/*
 * Keeps process-wide caches of purchasable products, comic tickets and novel tickets, and mirrors
 * each one to SharedPreferences as a JSON array string. setArray fills the caches, from a server
 * JSON object or from ready-made lists, and persists them right away. The getters serve a
 * non-empty cache directly and otherwise reload it from preferences, so the data survives a
 * restart. Access goes through the single instance from getInstance, and tickets marked as billing
 * are dropped whenever they are parsed from JSON.
 */
package com.ixvotor.core.iab.model;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * IAP 모델 클래스
 *
 */
public class IapProductsList {
    /**
     * These are live caches for the three product kinds, mirrored to the "com.ixvotor.pref"
     * preferences under pf_iapproducts, pf_comictickets and pf_noveltickets. Callers receive these
     * lists directly, so changes made to a returned list change the cache.
     */
    private ArrayList<IapProducts> lapProduct_list = new ArrayList<>();
    private ArrayList<FlatTickets> comicTicket_list = new ArrayList<>();
    private ArrayList<FlatTickets> novelTicket_list = new ArrayList<>();

    private static IapProductsList _instance;

    /**
     * Picks which cache and preference key a call works on. Given IapProducts, the flat ticket
     * methods return an empty list or write nothing.
     */
    public enum IapType {
        IapProducts,
        Comic_FlatTickets,
        Novel_FlatTickets
    }

    private IapProductsList() {
    }

    /**
     * Created on the first call and kept for the process. The constructor is private, so this is
     * the only way to reach the caches.
     */
    public static IapProductsList getInstance() {
        if (_instance == null) {
            _instance = new IapProductsList();
        }
        return _instance;
    }

    /**
     * An empty cache is treated as not yet loaded, so every call made while there are no products
     * reads preferences again.
     */
    public ArrayList<IapProducts> getArray(Context context) {
        if(lapProduct_list != null && lapProduct_list.size() > 0) {
            return lapProduct_list;
        }
        return getSharedPreferences(context);
    }

    /**
     * Same cache-or-reload rule as getArray, applied to the chosen ticket kind. Any other type
     * gets a fresh empty list.
     */
    public ArrayList<FlatTickets> getFlatTicketArray(Context context, IapType type) {
        if(type == IapType.Comic_FlatTickets) {
            if(comicTicket_list != null && comicTicket_list.size() > 0) {
                return comicTicket_list;
            }

            return getFlatTicketSharedPreferences(context, type);
        } else if(type == IapType.Novel_FlatTickets) {
            if(novelTicket_list != null && novelTicket_list.size() > 0) {
                return novelTicket_list;
            }
            return getFlatTicketSharedPreferences(context, type);
        }

        return new ArrayList<>();
    }

    /**
     * Concatenates ids in the order products, comic tickets, novel tickets, without removing
     * duplicates. Each kind is fetched twice, once for the emptiness check and once for addAll, so
     * an empty cache costs two preference reads.
     */
    public ArrayList<String> getProductIdArray(Context context) {
        ArrayList<String> productIdList = new ArrayList<>();
        if(!getProductIdArray(context, IapType.IapProducts).isEmpty()) {
            productIdList.addAll(getProductIdArray(context, IapType.IapProducts));
        }

        if(!getProductIdArray(context, IapType.Comic_FlatTickets).isEmpty()) {
            productIdList.addAll(getProductIdArray(context, IapType.Comic_FlatTickets));
        }

        if(!getProductIdArray(context, IapType.Novel_FlatTickets).isEmpty()) {
            productIdList.addAll(getProductIdArray(context, IapType.Novel_FlatTickets));
        }

        return productIdList;
    }

    /**
     * Collects product_id from each non-null entry of the chosen cache in list order. Ids parsed
     * from JSON without that key are empty strings.
     */
    public ArrayList<String> getProductIdArray(Context context, IapType type) {
        ArrayList<String> products = new ArrayList<>();

        if(type == IapType.IapProducts) {
            ArrayList<IapProducts> lapProducts = getArray(context);
            if(lapProducts != null) {
                for (IapProducts item : lapProducts) {
                    if (item == null) {
                        continue;
                    }
                    products.add(item.getProduct_id());
                }
            }
        } else {
            ArrayList<FlatTickets> flatTickets = null;
            if(type == IapType.Comic_FlatTickets) {
                flatTickets = getFlatTicketArray(context, type);
            } else if(type == IapType.Novel_FlatTickets) {
                flatTickets = getFlatTicketArray(context, type);
            }

            if(flatTickets != null) {
                for (FlatTickets item : flatTickets) {
                    if(item == null) continue;
                    products.add(item.getProduct_id());
                }
            }
        }

        return products;
    }

    /**
     * Reads the arrays under products, comic_tickets and novel_tickets. A missing or empty array
     * counts as empty and clears that cache, and each cache is written to preferences afterwards
     * even when unchanged.
     */
    public void setArray(Context context, JSONObject jsonData) {
        List<IapProducts> temp = new ArrayList<>();
        JSONArray arrProducts = jsonData.optJSONArray("products");
        if(arrProducts != null && arrProducts.length() > 0) {
            for(int i = 0; i < arrProducts.length(); i++) {
                JSONObject item = arrProducts.optJSONObject(i);
                // A non-object entry yields a null item, which the constructor turns into a
                // product with null fields rather than skipping it.
                temp.add(new IapProducts(item));
            }
        }
        // Replaces the cache when the new list is non-empty with a different size, or holds an
        // element the cache lacks. For example, cache [A,B] with new [B,A] keeps the old list and
        // order, and new [A] replaces it. New [] falls to the branch below and clears the cache,
        // because containsAll of an empty list is true.
        if((!temp.isEmpty() && lapProduct_list.size() != temp.size()) || !lapProduct_list.containsAll(temp)) {
            lapProduct_list.clear();
            lapProduct_list.addAll(temp);
        } else if(temp.isEmpty()) {
            lapProduct_list.clear();
        }
        setIapProductsSharedPreferences(context, lapProduct_list);

        List<FlatTickets> ticketsTemp = new ArrayList<>();
        JSONArray arrTickets = jsonData.optJSONArray("comic_tickets");
        if(arrTickets != null && arrTickets.length() > 0) {
            for(int i = 0; i < arrTickets.length(); i++) {
                JSONObject item = arrTickets.optJSONObject(i);
                FlatTickets data = new FlatTickets(item);
                // Billing tickets are skipped before the comparison, so they never reach the cache
                // or preferences.
                if(data.isBilling()) continue;
                ticketsTemp.add(data);
            }
        }
        // Same replacement rule as for products. Because equals compares index and payType, cached
        // tickets whose index was set do not match freshly parsed ones with index 0, and the cache
        // is replaced.
        if((!ticketsTemp.isEmpty() && comicTicket_list.size() != ticketsTemp.size()) || !comicTicket_list.containsAll(ticketsTemp)) {
            comicTicket_list.clear();
            comicTicket_list.addAll(ticketsTemp);
        } else if(ticketsTemp.isEmpty()) {
            comicTicket_list.clear();
        }
        setFlatTicketsSharedPreferences(context, comicTicket_list, IapType.Comic_FlatTickets);

        ticketsTemp = new ArrayList<>();
        arrTickets = jsonData.optJSONArray("novel_tickets");
        if(arrTickets != null && arrTickets.length() > 0) {
            for(int i = 0; i < arrTickets.length(); i++) {
                JSONObject item = arrTickets.optJSONObject(i);
                FlatTickets data = new FlatTickets(item);
                if(data.isBilling()) continue;
                ticketsTemp.add(data);
            }
        }
        if((!ticketsTemp.isEmpty() && novelTicket_list.size() != ticketsTemp.size()) || !novelTicket_list.containsAll(ticketsTemp)) {
            novelTicket_list.clear();
            novelTicket_list.addAll(ticketsTemp);
        } else if(ticketsTemp.isEmpty()) {
            novelTicket_list.clear();
        }
        setFlatTicketsSharedPreferences(context, novelTicket_list, IapType.Novel_FlatTickets);
    }

    /**
     * Applies the same replacement rule to caller-supplied lists but does not drop billing
     * tickets, and all three lists must be non-null. The elements are shared with the caller, but
     * the caller's lists themselves are not kept.
     */
    public void setArray(Context context, ArrayList<IapProducts> lapProducts, ArrayList<FlatTickets> comicTickets, ArrayList<FlatTickets> novelTickets) {
        if((!lapProducts.isEmpty() && lapProducts.size() != lapProduct_list.size()) || !lapProduct_list.containsAll(lapProducts)) {
            lapProduct_list.clear();
            lapProduct_list.addAll(lapProducts);
        } else if(lapProducts.isEmpty()) {
            lapProduct_list.clear();
        }
        setIapProductsSharedPreferences(context, lapProduct_list);

        if((!comicTickets.isEmpty() && comicTicket_list.size() != comicTickets.size()) || !comicTicket_list.containsAll(comicTickets)) {
            comicTicket_list.clear();
            comicTicket_list.addAll(comicTickets);
        } else if(comicTickets.isEmpty()) {
            comicTicket_list.clear();
        }
        setFlatTicketsSharedPreferences(context, comicTicket_list, IapType.Comic_FlatTickets);

        if((!novelTickets.isEmpty() && novelTicket_list.size() != novelTickets.size()) || !novelTicket_list.containsAll(novelTickets)) {
            novelTicket_list.clear();
            novelTicket_list.addAll(novelTickets);
        } else if(novelTickets.isEmpty()) {
            novelTicket_list.clear();
        }
        setFlatTicketsSharedPreferences(context, novelTicket_list, IapType.Novel_FlatTickets);
    }

    /**
     * When the key was never written, returns a fresh empty list and leaves the cache untouched.
     * Otherwise it clears the cache and refills it. If the stored string is not a valid JSON
     * array, the exception is printed and the now-empty cache is returned.
     */
    private ArrayList<IapProducts> getSharedPreferences(Context context) {
        final SharedPreferences pref = context.getSharedPreferences("com.ixvotor.pref", Context.MODE_PRIVATE);
        final String product_sp = pref.getString("pf_iapproducts", null);

        if(product_sp == null) {
            return new ArrayList<>();
        }

        lapProduct_list.clear();
        try {
            JSONArray data = new JSONArray(product_sp);
            for(int i = 0; i < data.length(); i++) {
                IapProducts item = new IapProducts();
                item.fromJSON( data.optJSONObject(i));
                lapProduct_list.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return lapProduct_list;
    }

    /**
     * Serializes through IapProducts.toJSON, so index values are not persisted. A null context
     * writes nothing while the cache keeps its new contents. apply() updates the in-memory
     * preferences at once and writes to disk in the background.
     */
    private void setIapProductsSharedPreferences(Context context, List<IapProducts> list) {
        JSONArray data = new JSONArray();
        for(IapProducts iapProduct : list) {
            data.put(iapProduct.toJSON());
        }

        SharedPreferences pref;
        if(context != null) {
            pref = context.getSharedPreferences("com.ixvotor.pref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("pf_iapproducts", data.toString());
            editor.apply();
        }
    }

    /**
     * Unlike the product loader, this clears the cache before checking the stored string, so a
     * missing key leaves the cache empty and still returns it. Billing tickets are filtered again
     * here, and a non-object entry becomes a blank ticket.
     */
    private ArrayList<FlatTickets> getFlatTicketSharedPreferences(Context context, IapType type) {
        final SharedPreferences pref = context.getSharedPreferences("com.ixvotor.pref", Context.MODE_PRIVATE);
        if(type == IapType.Comic_FlatTickets) {
            final String flat_sp = pref.getString("pf_comictickets", null);

            comicTicket_list.clear();

            if(flat_sp != null) {
                try {
                    JSONArray data = new JSONArray(flat_sp);
                    for(int i = 0; i < data.length(); i++) {
                        FlatTickets item = new FlatTickets(data.optJSONObject(i));
                        if(item.isBilling()) continue;
                        comicTicket_list.add(item);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return comicTicket_list;
        } else if(type == IapType.Novel_FlatTickets) {
            final String flat_sp = pref.getString("pf_noveltickets", null);

            novelTicket_list.clear();

            if(flat_sp != null) {
                try {
                    JSONArray data = new JSONArray(flat_sp);
                    for(int i = 0; i < data.length(); i++) {
                        FlatTickets item = new FlatTickets(data.optJSONObject(i));
                        if(item.isBilling()) continue;
                        novelTicket_list.add(item);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return novelTicket_list;
        }
        return new ArrayList<>();
    }

    /**
     * Writes under the key for the given kind, and index and payType are not persisted. For
     * IapProducts nothing is put, and apply() saves an unchanged editor.
     */
    private void setFlatTicketsSharedPreferences(Context context, List<FlatTickets> list, IapType type) {
        JSONArray data = new JSONArray();
        for(FlatTickets iapProduct : list) {
            data.put(iapProduct.toJSON());
        }

        SharedPreferences pref;
        if(context != null) {
            pref = context.getSharedPreferences("com.ixvotor.pref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            if(type == IapType.Comic_FlatTickets) {
                editor.putString("pf_comictickets", data.toString());

            } else if(type == IapType.Novel_FlatTickets) {
                editor.putString("pf_noveltickets", data.toString());
            }
            editor.apply();
        }
    }
}
