/*
 * Lets a user build and submit a delivery note (remision) for one client chosen on an earlier
 * screen. onCreate shows the client's details from the launching Intent, reads the route and user
 * id from the "prefs" SharedPreferences, and sets up six product rows. Each row has a spinner, a
 * quantity field and a subtotal field. descargarProductosper fetches the client's product list
 * asynchronously and fills all six spinners. The listeners from Spinnerselect then record each
 * row's unit price and product id, and the TextWatchers from subtotales turn quantities into
 * subtotals and a running total. After the user confirms, enviarremision posts the filled rows,
 * the note type, the observations and the route to the server.
 */
package welnetix.com.co;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import welnetix.com.co.models.mo_clientes;
import welnetix.com.co.network.RetrofitBuilder;
import welnetix.com.co.ui.Buscarcliente_Activity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * One screen per client; every order value lives in this activity's fields and is read back from
 * the views when the note is sent.
 */
public class MainActivity extends AppCompatActivity {



    /**
     * Client chosen on the previous screen. Its id keys both the product download and the posted
     * note.
     */
    private mo_clientes itemDetail;
    /**
     * St_fecha is stamped once in onCreate, so the posted date is when this screen opened, not
     * when the note was sent; St_ruta and St_id_usuario come from SharedPreferences and are null
     * when those keys are absent.
     */
    String St_id_cliente,St_id_usuario,St_fecha,St_ruta, St_tpremision, St_observaciones;
    ImageView iv_enviar,iv_volver;

    List<String> ALid = new ArrayList<>();
    List<String> ALnombre = new ArrayList<>();
    List<String> ALspinner= new ArrayList<>();
    ArrayList<Integer> ALprecio = new ArrayList<>();
    /**
     * Last subtotal computed by each row's TextWatcher; total() does not read these, it re-parses
     * the subtotal EditTexts instead.
     */
    Integer Sub1,Sub2,Sub3,Sub4,Sub5,Sub6;
    /**
     * Per-row amounts that total() recomputes on every call: 0 for a row with no quantity,
     * otherwise that row's subtotal text parsed as an int.
     */
    Integer vsub1 =0;
    Integer vsub2 =0;
    Integer vsub3 =0;
    Integer vsub4 =0;
    Integer vsub5 =0;
    Integer vsub6 =0;


    /**
     * Rebuilt from scratch by each enviarremision call; entries are appended in pairs, so index i
     * of products goes with index i of quantities.
     */
    List<String> AL_products= new ArrayList<>();
    List<String> AL_quantities= new ArrayList<>();
    /**
     * Product id per row as a string; the empty string means no product has been selected yet, and
     * enviarremision skips such rows.
     */
    String S_idp1="",S_idp2="",S_idp3="",S_idp4="",S_idp5="",S_idp6="";
    ArrayList<Integer> ALidproducto = new ArrayList<Integer>();
    /**
     * Unit price of the product selected in each row, copied from ALprecio by the spinner
     * listeners; 0 until a selection happens.
     */
    Integer valorp1=0,valorp2=0,valorp3=0,valorp4=0,valorp5=0,valorp6=0;


    private Spinner sp_producto1, sp_producto2, sp_producto3, sp_producto4,sp_producto5,sp_producto6,sp_tpremision;
    EditText cant1,cant2,cant3,cant4,cant5,cant6,et_subt1,et_subt2,et_subt3,et_subt4,et_subt5,et_subt6,et_total,Et_observaciones;
    private Object AsyncHttpResponseHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        TextView tvd_nombre = findViewById(R.id.md_nombre);
        TextView tvd_administrador = findViewById(R.id.md_administrador);
        TextView tvd_nit = findViewById(R.id.md_nit);
        TextView tvd_whatsapp = findViewById(R.id.md_whatsapp);
        Date d = new Date();

        // Timestamp text in the "yyyy-MM-dd HH:mm:ss" pattern, built from the device clock at
        // screen creation.
        St_fecha = DateFormat.format("yyyy-MM-dd HH:mm:ss", d.getTime()).toString();
        // Precondition: the starting Intent must carry a serializable mo_clientes under
        // "itemDetail"; every later request depends on its id.
        itemDetail = (mo_clientes) getIntent().getExtras().getSerializable("itemDetail");
        tvd_nombre.setText(itemDetail.getNombre());
        tvd_administrador.setText(itemDetail.getAdministrador());
        tvd_nit.setText(itemDetail.getNit());
        tvd_whatsapp.setText(itemDetail.getWhatsapp());
        St_id_cliente = itemDetail.getId();
        // Route and user id are read, not written, here; both are posted unchanged with the note.
        final SharedPreferences pref = getSharedPreferences("prefs", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = pref.edit();
        editor.commit();
        St_ruta= pref.getString("ruta", null);
        St_id_usuario= pref.getString("ID_TOKEN", null);

        Et_observaciones = findViewById(R.id.et_observaciones);
        sp_producto1 = findViewById(R.id.sp_productos1);
        sp_producto2 = findViewById(R.id.sp_productos2);
        sp_producto3 = findViewById(R.id.sp_productos3);
        sp_producto4 = findViewById(R.id.sp_productos4);
        sp_producto5 = findViewById(R.id.sp_productos5);
        sp_producto6 = findViewById(R.id.sp_productos6);

        // The spinner offers these exact strings, and the selected string is what gets posted, so
        // changing a label changes the value the server receives.
        List<String> listtpremision = new ArrayList<String>();
        listtpremision.add("No selecciono TP remision");
        listtpremision.add("Contado");
        listtpremision.add("Contado para Facturar");
        listtpremision.add("Credito");
        listtpremision.add("Obsequio, registrar observacion");
        listtpremision.add("Otro, registrar observación");

// Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listtpremision);
        sp_tpremision = findViewById(R.id.sp_tpremision);
        sp_tpremision.setAdapter(dataAdapter);



        cant1 = findViewById(R.id.cantidad1);
        cant2 = findViewById(R.id.cantidad2);
        cant3 = findViewById(R.id.cantidad3);
        cant4 = findViewById(R.id.cantidad4);
        cant5 = findViewById(R.id.cantidad5);
        cant6 = findViewById(R.id.cantidad6);
        et_total = findViewById(R.id.et_total);

        et_subt1 = findViewById(R.id.et_subt1);
        et_subt2 = findViewById(R.id.et_subt2);
        et_subt3 = findViewById(R.id.et_subt3);
        et_subt4 = findViewById(R.id.et_subt4);
        et_subt5 = findViewById(R.id.et_subt5);
        et_subt6 = findViewById(R.id.et_subt6);

        iv_enviar = findViewById(R.id.iv_enviar);
        iv_volver = findViewById(R.id.iv_volver);


        // The download is asynchronous, so the listeners below are attached before any data
        // arrives; they first fire once the download sets the spinner adapters.
        descargarProductosper();
        Spinnerselect();
        subtotales();
        iv_volver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, Buscarcliente_Activity.class);
                startActivity(intent);

            }
        });

        // Sending goes through a confirmation dialog; only its confirm button calls
        // enviarremision.
        iv_enviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new SweetAlertDialog(MainActivity.this,SweetAlertDialog.WARNING_TYPE)

                        .setTitleText("Seguro?")

                        .setContentText("Verifique que todos los datos sean correctos!")

                        .setConfirmText("Si, Enviar!")

                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                            @Override

                            public void onClick(SweetAlertDialog sDialog) {


                                // enviarremision only starts the POST; its success or failure is
                                // reported later by the toasts in its own callbacks.
                                enviarremision();
                                sDialog.setTitleText("Perfecto!")
                                        .setContentText("Remision Enviada!")
                                        .setConfirmText("OK")
                                        .setConfirmClickListener(null)
                                        .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);


                            }

                        })

                        .show();

            }

                 });

    }


    /**
     * Fills the product spinners for this client. ALspinner, ALprecio and ALidproducto are parallel: each
     * array element appends to all three, so a spinner position i maps to label i, price i and id
     * i.
     */
    private void descargarProductosper() {

        // Clears the id, name and price lists before a new download.
        ALid.clear();
        ALnombre.clear();
        ALprecio.clear();
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Descargado lista de productos del cliente...");
        progressDialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        // GET <baseUrl>api/productosper/<client id>; the body is expected to be a JSON array of
        // objects with nombre, precio and id.
        client.get(RetrofitBuilder.baseUrl() + "api/productosper/" + St_id_cliente, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int codeResponse, Header[] headers, byte[] response) {

                // The progress dialog is dismissed on a 200 response here, and by onFailure.
                if (codeResponse == 200) {
                    progressDialog.dismiss();
                    try {
                        // The whole body is decoded with the platform default charset and parsed
                        // as a top-level array; an object or invalid text ends in the
                        // JSONException branch.
                        JSONArray jsonArray = new JSONArray(new String(response));
                        Log.e("Respuesta JSON -->: ", "> " + jsonArray);

                        // Worked example: an element {"id":7,"nombre":"Agua","precio":"1500"} adds
                        // the label "Agua  $1500", the price 1500 and the id 7, each at the same
                        // index of its list.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String nombre = jsonArray.getJSONObject(i).getString("nombre");
                            String precio = jsonArray.getJSONObject(i).getString("precio");
                            int id = jsonArray.getJSONObject(i).getInt("id");
                            // precio is read twice: as text for the label and as an int for
                            // arithmetic. org.json's getInt also accepts a numeric string, so
                            // "1500" becomes 1500.
                            int precioint = jsonArray.getJSONObject(i).getInt("precio");
                            ALspinner.add(nombre+"  $"+precio);
                            ALprecio.add(precioint);
                            ALidproducto.add(id);


                        }

                        // One adapter instance backs all six spinners, so every row offers the
                        // same products in the same order, and one position means the same product
                        // in any row.
                        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(MainActivity.this, android.R.layout.simple_spinner_item, ALspinner);
                         spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        sp_producto1.setAdapter(spinnerAdapter);
                        sp_producto2.setAdapter(spinnerAdapter);
                        sp_producto3.setAdapter(spinnerAdapter);
                        sp_producto4.setAdapter(spinnerAdapter);
                        sp_producto5.setAdapter(spinnerAdapter);
                        sp_producto6.setAdapter(spinnerAdapter);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onFailure(int codeResponse, Header[] headers, byte[] response, Throwable error) {
                // Network or non-2xx failure: the dialog is closed and a toast is shown; the
                // spinners stay empty.
                progressDialog.dismiss();
                Toast.makeText(MainActivity.this, "Falla en la Descarga de productos", Toast.LENGTH_SHORT).show();
            }

        });

    }

    /**
     * Attaches one selection listener per row. Each listener turns the chosen spinner position
     * into that row's unit price and product id, and resets the row's quantity and subtotal.
     */
    public void Spinnerselect(){


        sp_producto1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // position indexes ALprecio and ALidproducto directly; this holds because the
                // download appends label, price and id at the same index.
                valorp1 = ALprecio.get(position);
                // Clearing the quantity fires the row's TextWatcher, which empties the subtotal,
                // resets the colours and recalculates the total. A changed product therefore never
                // keeps a subtotal priced at the old product.
                cant1.setText("");
                et_subt1.setText("");
                // Stored as a string so enviarremision can test for "" and post the id as text.
                S_idp1 =String.valueOf(ALidproducto.get(position));

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        sp_producto2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                valorp2 = ALprecio.get(position);
                cant2.setText("");
                et_subt2.setText("");
                S_idp2 =String.valueOf(ALidproducto.get(position));

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        sp_producto3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                valorp3 = ALprecio.get(position);
                cant3.setText("");
                et_subt3.setText("");
                S_idp3 =String.valueOf(ALidproducto.get(position));

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        sp_producto4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                valorp4 = ALprecio.get(position);
                cant4.setText("");
                et_subt4.setText("");
                S_idp4 =String.valueOf(ALidproducto.get(position));

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        sp_producto5.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                valorp5 = ALprecio.get(position);
                cant5.setText("");
                et_subt5.setText("");
                S_idp5 =String.valueOf(ALidproducto.get(position));

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        sp_producto6.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                valorp6 = ALprecio.get(position);
                cant6.setText("");
                et_subt6.setText("");
                S_idp6 =String.valueOf(ALidproducto.get(position));


            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Attaches one TextWatcher per quantity field. On each edit the watcher computes subtotal =
     * unit price × quantity, writes it into the row's subtotal field, marks the row green and
     * recalculates the total.
     */
    public void subtotales() {

        cant1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                
                // An empty quantity means the row is not ordered: the subtotal is blanked and both
                // fields return to white.
                if (cant1.getText().toString().equals("")){
                    et_subt1.setText("");
                    cant1.setBackgroundColor(Color.WHITE);
                    et_subt1.setBackgroundColor(Color.WHITE);
                }else{
                    // The quantity text is parsed as a base-10 int; this branch expects the field
                    // to hold only digits.
                    int vIcant1 = Integer.parseInt(cant1.getText().toString());
                    // valorp1 is 0 until the row's spinner listener sets it, which first runs
                    // when the product list has loaded.
                    Sub1 = valorp1*vIcant1;
                    // A toast shows each new subtotal, so it appears on every keystroke in the
                    // field.
                    Toast.makeText(MainActivity.this, "Subtotal "+Sub1, Toast.LENGTH_SHORT).show();
                    et_subt1.setText(String.valueOf(Sub1));
                    // Green background marks a row that has a quantity; the empty branch above
                    // restores white.
                    cant1.setBackgroundColor(Color.parseColor("#23C74A"));
                    et_subt1.setBackgroundColor(Color.parseColor("#23C74A"));
                    et_subt1.setTextColor(Color.WHITE);
                }
                // The subtotal field is written before total() runs; total() depends on this
                // order, because it parses that field for any row whose quantity is non-empty.
                total();
            

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Runs after the edit is applied and repeats the empty check and the total, so the
                // total also matches the final text.
                if (cant1.getText().toString().equals("")){
                    et_subt1.setText("");
                }

                total();

            }
        });
        // Row 2 follows the same pattern as row 1, using valorp2, Sub2 and et_subt2.
        cant2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                if (cant2.getText().toString().equals("")){
                    et_subt2.setText("");
                    cant2.setBackgroundColor(Color.WHITE);
                    et_subt2.setBackgroundColor(Color.WHITE);
                }else {
                    int vIcant2 = Integer.parseInt(cant2.getText().toString());
                    // Example: a selected price of 2300 and a quantity of 4 give Sub2 = 9200,
                    // which is shown as "9200".
                    Sub2 = valorp2 * vIcant2;
                    Toast.makeText(MainActivity.this, "Subtotal " + Sub2, Toast.LENGTH_SHORT).show();
                    et_subt2.setText(String.valueOf(Sub2));
                    cant2.setBackgroundColor(Color.parseColor("#23C74A"));
                    et_subt2.setBackgroundColor(Color.parseColor("#23C74A"));
                    et_subt2.setTextColor(Color.WHITE);
                }
                total();
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                if (cant2.getText().toString().equals("")){
                    et_subt2.setText("");
                }
                total();

            }
        });
        // Row 3 follows the same pattern, using valorp3 and et_subt3.
        cant3.addTextChangedListener(new TextWatcher() {
           @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                if (cant3.getText().toString().equals("")){
                    et_subt3.setText("");
                    cant3.setBackgroundColor(Color.WHITE);
                    et_subt3.setBackgroundColor(Color.WHITE);
                }else {

                    int vIcant3 = Integer.parseInt(cant3.getText().toString());
                    Sub3 = valorp3 * vIcant3;
                    Toast.makeText(MainActivity.this, "Subtotal " + Sub3, Toast.LENGTH_SHORT).show();
                    et_subt3.setText(String.valueOf(Sub3));
                    cant3.setBackgroundColor(Color.parseColor("#23C74A"));
                    et_subt3.setBackgroundColor(Color.parseColor("#23C74A"));
                    et_subt3.setTextColor(Color.WHITE);
                }
                total();

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                if (cant3.getText().toString().equals("")){
                    et_subt3.setText("");
                }
                total();
            }
        });

        // Row 4 follows the same pattern, using valorp4 and et_subt4.
        cant4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                if (cant4.getText().toString().equals("")){
                    et_subt4.setText("");
                    cant4.setBackgroundColor(Color.WHITE);
                    et_subt4.setBackgroundColor(Color.WHITE);
                }else {


                    int vIcant4 = Integer.parseInt(cant4.getText().toString());
                    Sub4 = valorp4 * vIcant4;
                    Toast.makeText(MainActivity.this, "Subtotal " + Sub4, Toast.LENGTH_SHORT).show();
                    et_subt4.setText(String.valueOf(Sub4));
                    cant4.setBackgroundColor(Color.parseColor("#23C74A"));
                    et_subt4.setBackgroundColor(Color.parseColor("#23C74A"));
                    et_subt4.setTextColor(Color.WHITE);

                }
                total();

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                if (cant4.getText().toString().equals("")){
                    et_subt4.setText("");
                }
                total();
            }
        });
        // Row 5 follows the same pattern, using valorp5 and et_subt5.
        cant5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                if (cant5.getText().toString().equals("")){
                    et_subt5.setText("");
                    cant5.setBackgroundColor(Color.WHITE);
                    et_subt5.setBackgroundColor(Color.WHITE);
                }else {

                    int vIcant5 = Integer.parseInt(cant5.getText().toString());
                    Sub5 = valorp5 * vIcant5;
                    Toast.makeText(MainActivity.this, "Subtotal " + Sub5, Toast.LENGTH_SHORT).show();
                    et_subt5.setText(String.valueOf(Sub5));
                    cant5.setBackgroundColor(Color.parseColor("#23C74A"));
                    et_subt5.setBackgroundColor(Color.parseColor("#23C74A"));
                    et_subt5.setTextColor(Color.WHITE);
                }
                total();
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                if (cant5.getText().toString().equals("")){
                    et_subt5.setText("");
                }
                total();
            }
        });
        // Row 6 follows the same pattern, using valorp6 and et_subt6.
        cant6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {

                if (cant6.getText().toString().equals("")){
                    et_subt6.setText("");
                    cant6.setBackgroundColor(Color.WHITE);
                    et_subt6.setBackgroundColor(Color.WHITE);
                }else {
                    int vIcant6 = Integer.parseInt(cant6.getText().toString());
                    Sub6 = valorp6 * vIcant6;
                    Toast.makeText(MainActivity.this, "Subtotal " + Sub6, Toast.LENGTH_SHORT).show();
                    et_subt6.setText(String.valueOf(Sub6));
                    cant6.setBackgroundColor(Color.parseColor("#23C74A"));
                    et_subt6.setBackgroundColor(Color.parseColor("#23C74A"));
                    et_subt6.setTextColor(Color.WHITE);
                }

                total();
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                if (cant6.getText().toString().equals("")){
                    et_subt6.setText("");
                }
                total();
            }
        });


    }

    /**
     * Recomputes the grand total from the views on every call. For each row, an empty quantity
     * counts as 0; otherwise the row's subtotal text is parsed, so it relies on the TextWatcher
     * having written that subtotal first.
     */
    public void total() {


        if (cant1.getText().toString().isEmpty()) {
            vsub1 = 0;
        } else {
            // Reads the subtotal field rather than Sub1, so the total always matches what the user
            // sees in that row.
            vsub1 = Integer.parseInt(et_subt1.getText().toString());

        }

        if (cant2.getText().toString().isEmpty()) {
            vsub2 = 0;
        } else {
            vsub2 = Integer.parseInt(et_subt2.getText().toString());

        }
        if (cant3.getText().toString().isEmpty()) {
            vsub3 = 0;
        } else {
            vsub3 = Integer.parseInt(et_subt3.getText().toString());

        }
        if (cant4.getText().toString().isEmpty()) {
            vsub4 = 0;
        } else {
            vsub4 = Integer.parseInt(et_subt4.getText().toString());

        }
        if (cant5.getText().toString().isEmpty()) {
            vsub5 = 0;
        } else {
            vsub5 = Integer.parseInt(et_subt5.getText().toString());

        }
        if (cant6.getText().toString().isEmpty()) {
            vsub6 = 0;
        } else {
            vsub6 = Integer.parseInt(et_subt6.getText().toString());

        }



        // Example: subtotals 4500 and 9200 in rows 1 and 2, with the other rows empty, give Itotal
        // = 13700.
        int Itotal = vsub1+vsub2+vsub3+vsub4+vsub5+vsub6;

        // Shown as "$13700": the amount is prefixed with a dollar sign and has no thousands
        // separators.
        et_total.setText("$"+Itotal);


    }

    /**
     * Collects the filled rows and the form fields, then posts them to api/ingresarremision. The
     * request runs asynchronously, and the callbacks either report failure or move back to the
     * client search screen.
     */
    public void enviarremision(){


        System.out.println("id_cliente= " + St_id_cliente);
        System.out.println("fecha= " + St_fecha);
        System.out.println("id_user= " + St_id_usuario);

        // Cleared first so a repeated send does not carry rows over from an earlier attempt.
        AL_products.clear();
        AL_quantities.clear();
        // S_idp1 is set only by the row's spinner listener, once the product list has loaded;
        // until then it is empty and the row is skipped.
        if (cant1.getText().toString().equals("") || S_idp1.equals("")) {


        }else{

            // A row is included only if it has both a quantity and a product id. Skipped rows
            // leave no gap: with rows 1 and 3 filled, the lists hold two entries each, in row
            // order.
            AL_products.add(S_idp1);
            AL_quantities.add(cant1.getText().toString());

        }
        if (cant2.getText().toString().equals("") || S_idp2.equals("")) {


        }else{
            AL_products.add(S_idp2);
            AL_quantities.add(cant2.getText().toString());

        }
        if (cant3.getText().toString().equals("") || S_idp3.equals("")) {


        }else{
            AL_products.add(S_idp3);
            AL_quantities.add(cant3.getText().toString());

        }
        if (cant4.getText().toString().equals("") || S_idp4.equals("")) {


        }else{
            AL_products.add(S_idp4);
            AL_quantities.add(cant4.getText().toString());

        }
        if (cant5.getText().toString().equals("") || S_idp5.equals("")) {


        }else{
            AL_products.add(S_idp5);
            AL_quantities.add(cant5.getText().toString());

        }
        if (cant6.getText().toString().equals("") || S_idp6.equals("")) {


        }else{
            AL_products.add(S_idp6);
            AL_quantities.add(cant6.getText().toString());

        }

        // The product ids and quantities are printed to standard output before sending.
        for (String id_products : AL_products) {
            System.out.println("products= " + id_products);
        }

        for (String Cant_products : AL_quantities) {
            System.out.println("quantities= " + Cant_products);
        }
        // The selected label text itself is posted, not its position, so the labels in listtpremision
        // are the values the server receives. An untouched spinner sends the first label.
        St_tpremision = sp_tpremision.getSelectedItem().toString();
        System.out.println("tpremision= " + St_tpremision);
        // Observations are sent as typed, including the empty string when the field is blank.
        St_observaciones = Et_observaciones.getText().toString();
        System.out.println("observaciones= " + St_observaciones);
        System.out.println("ruta= " + St_ruta);




        String url = RetrofitBuilder.baseUrl() + "api/ingresarremision";

        // Sent as form parameters. The two lists are added as list values, and the server pairs
        // products with quantities by position.
        RequestParams params = new RequestParams();
        params.put("id_cliente", St_id_cliente);
        params.put("fecha", St_fecha);
        params.put("id_user", St_id_usuario);
        params.put("products",AL_products);
        params.put("quantities",AL_quantities);
        params.put("tpremision",St_tpremision);
        params.put("observaciones",St_observaciones);
        // The route read from SharedPreferences in onCreate; it is null if the "ruta" key was
        // never stored.
        params.put("ruta",St_ruta);


        AsyncHttpClient client = new AsyncHttpClient();
        // The loopj client delivers these callbacks on the thread that made the request, here the
        // UI thread, so the toasts and startActivity calls run there.
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int codeResponse, Header[] headers, byte[] response) {

                // On success a toast is shown and the client search screen is started again.
                Toast.makeText(MainActivity.this, "Cargue de Remision correcto ", Toast.LENGTH_SHORT).show();
                System.out.println("Cargue de Remision correcto ");
                Intent s = new Intent(MainActivity.this, Buscarcliente_Activity.class);
                startActivity(s);
            }

            @Override
            public void onFailure(int codeResponse, Header[] headers, byte[] response, Throwable error) {
                // On failure a toast is shown and this screen stays open with its entries intact,
                // so the user can confirm and send again.
                Toast.makeText(MainActivity.this, "Falla en el Cargue de la Remision" , Toast.LENGTH_SHORT).show();
                System.out.println("Falla en el Cargue de la Remision");
            }
        });
    }








}
