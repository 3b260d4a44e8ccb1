/*
 * Serves as the main screen after login. From here the user types or scans a client code and opens
 * the client list for it, logs out, or opens a sales page in the browser. onCreate wires each
 * button and reads the route and user ID stored in the "prefs" SharedPreferences. The QR button
 * starts a ZXing scan, and onActivityResult puts the scanned text into the search field, so the
 * search still needs the user's tap.
 */
package welnetix.com.co.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import welnetix.com.co.R;

public class Buscarcliente_Activity extends AppCompatActivity {

    private FloatingActionButton btn_buscarempresa;
    EditText et_search;
    View scanearqr;
    View progress_bar;
    ImageView iv_logout1;
    ImageView iv_ventashoy;
    ImageView iv_ventasayer;
    String St_id_usuario;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buscar_cliente);

        btn_buscarempresa=findViewById(R.id.btn_buscarempresa);
        et_search=findViewById(R.id.et_search);
        scanearqr = findViewById(R.id.btn_qr);

        scanearqr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initScanner();

            }
        });

        btn_buscarempresa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Surrounding whitespace is trimmed, and an empty field is passed on as an empty
                // string.
                final String cliente = et_search.getText().toString().trim();

                Intent activity = new Intent(Buscarcliente_Activity.this, ListaClientes_Activity.class);
                activity.putExtra("cliente", cliente);
                startActivity(activity);
            }
        });


        TextView tv_ruta=findViewById(R.id.tv_ruta);
        SharedPreferences sh =getSharedPreferences("prefs", Context.MODE_PRIVATE);
        final   SharedPreferences.Editor myEdit = sh.edit();
        myEdit.commit();
        // Login_Activity writes "ruta" from its spinner after a successful login. Null is the
        // fallback when nothing is stored, and setText(null) shows an empty label.
        final String ruta = sh.getString("ruta",null);
        tv_ruta.setText(ruta);

        // Read only once, here. It is later appended to the sales URL, so a value stored after
        // this screen was created is not picked up until the screen is created again.
        St_id_usuario=sh.getString("ID_TOKEN",null);

        iv_logout1 = findViewById(R.id.iv_logout1);

        iv_logout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences settings = getSharedPreferences("prefs", Context.MODE_PRIVATE);
                // This clears every key in "prefs", including what TokenManager saved there, so
                // Login_Activity shows its form instead of skipping straight back here. The task
                // is cleared too, so Back on the form can't reach the screens left behind.
                settings.edit().clear().commit();
                startActivity(new Intent(Buscarcliente_Activity.this, Login_Activity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                Toast.makeText(Buscarcliente_Activity.this, "Cerrando Session",Toast.LENGTH_SHORT).show();
            }
        });

        iv_ventashoy = findViewById(R.id.iv_ventashoy);
        iv_ventasayer = findViewById(R.id.iv_ventasayer);
        iv_ventashoy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored user ID becomes the id_user query value, and the page opens in
                // whatever app handles ACTION_VIEW for that URI.
                final Uri uri = Uri.parse("https://ventas.example/public/remisiones/ventasuser?id_user="+St_id_usuario);
                Intent it = new Intent(Intent.ACTION_VIEW,uri);
                startActivity(it);
                Toast.makeText(Buscarcliente_Activity.this, "Todas mis ventas",Toast.LENGTH_SHORT).show();


            }
        });




    }

    /**
     * Accepts any barcode format, not only QR, and shows the prompt over the camera. The beep is
     * on, the torch is off, orientation is locked, and an image of the scanned code is kept with
     * the result.
     */
    private void initScanner(){
        final IntentIntegrator integrator=new IntentIntegrator(this);
        integrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
        integrator.setPrompt("ACERQUE LA CAMARA AL CODIGO QR DE LA EMPRESA");
        integrator.setCameraId(0);
        integrator.setOrientationLocked(true);
        integrator.setBeepEnabled(true);
        integrator.setBarcodeImageEnabled(true);
        integrator.setTorchEnabled(false);
        integrator.setBeepEnabled(true);
        integrator.initiateScan();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null when this result did not come from the scanner, which
        // is why only that case is handed to super.
        final IntentResult result= IntentIntegrator.parseActivityResult(requestCode,resultCode,data);

        if(result != null){
            // A scanner result with null contents means the user left the scan without reading a
            // code.
            if(result.getContents()==null){
                Toast.makeText(this,"Cancelaste el escaneo",Toast.LENGTH_SHORT).show();
            }else{
                // The scan only fills the field; the search itself still needs a tap on
                // btn_buscarempresa.
                et_search.setText(result.getContents().toString());

            }
        }else{
            super.onActivityResult(requestCode,resultCode,data);
        }
    }
}
