/*
 * Shows one of three fixed Indonesian loan articles, chosen by the integer "banerid" intent extra.
 * Each article sets a headline and a header image, then appends titled or untitled text blocks to
 * a vertical container. initView binds the views; initData reads the extra and calls setViewValue,
 * which fills those views through repeated addTextBlock calls. Blocks appear in the order they are
 * added. setViewValue dereferences the bound views, so the lookups in initView must already have
 * run.
 */
package com.solvitro.app.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvitro.app.R;

/**
 * Read-only article page with a single back button in the navigation bar; closing it just finishes
 * the activity.
 */
public class TextValueActivity extends BaseActivity {
    private TextView textTitle;
    private String title = "";
    /**
     * Container for the article body; every addTextBlock call appends one inflated block at its
     * end.
     */
    private LinearLayout linearLayout;
    /**
     * Header picture; its background drawable is swapped per article in setViewValue.
     */
    private ImageView title_iv;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_text_value;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Only the left (back) button is shown; the right and secondary buttons stay hidden for
        // this page.
        setVisibilityForNavButton(ButtonType.LEFT, true);
        setVisibilityForNavButton(ButtonType.RIGHT, false);
        setVisibilityForNavButton(ButtonType.SECONDARY, false);
        setImageForNavButton(ButtonType.LEFT, R.drawable.back_arrow_wt);

        setTitleBarBackground(R.color.text_424454);
        setTitleColorForNavbar(Color.WHITE);
        // These three lookups must succeed before setViewValue runs, since it writes to each of
        // them without null checks.
        linearLayout=getViewById(R.id.text_value_line);
        title_iv=getViewById(R.id.title_iv);
        textTitle=getViewById(R.id.text_value_title);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The default of 1 means a missing extra shows the "Pinjaman Tanpa Kartu Kredit" article
        // rather than the first one.
        int banerid = getIntent().getIntExtra("banerid",1);
        setViewValue(banerid);
    }

    @Override
    protected void leftButtonClicked(View v) {
        super.leftButtonClicked(v);
        // Back simply closes the page; no result is returned to the caller.
        finish();
    }
    /**
     * Picks the article by value. 0 gives seven headed blocks, and 1 gives a single block with its
     * heading hidden. Any other value, for example 2 or -1, falls to the else branch: four blocks,
     * with only the second and third showing headings.
     */
    private void setViewValue(int banerid){
         if(banerid==0){
             textTitle.setText("Bagaimana Prosedur Lengkap Pengajuan KTA Agar Disetujui?");
             title_iv.setBackgroundResource(R.drawable.banaerimg1);

             // Type 1 shows the heading. Each body except the last ends in "\n\n", which leaves a
             // blank line before the next block.
             addTextBlock("Penuhi Syarat Identitas Pribadi:",
                     "Secara umum, bank menerapkan syarat yang hampir sama untuk calon nasabahnya " +
                             "yaitu usia minimal 21 tahun, dan maksimal 65 tahun. Usia maksimal tersebut dalam " +
                             "artian batas akhir tenor pinjaman tidak jatuh lebih dari ketika nasabah berusia 65 tahun.\n\n",1);

             addTextBlock("Keaslian dan Kelengkapan Dokumen:",
                     "Beberapa dokumen yang harus dipersiapkan antara lain adalah NPWP, Kartu " +
                             "Keluarga, Akta Nikah (jika sudah menikah), Surat Keterangan Penghasilan bagi karyawan, " +
                             "Surat Izin Praktik bagi profesional ataupun SIUP/TDP bagi pengusaha serta fotokopi rekening " +
                             "koran atau tabungan selama 3 bulan terakhir.\n\n",1);
             addTextBlock("Catatan Kartu Kredit:","Bank akan memeriksa catatan pemakaian kartu kredit calon " +
                     "nasabahnya. Pastikan catatan kredit Anda dalam keadaan lancar.\n\n",1);
             addTextBlock("Status Profesi:","Karyawan: karyawan tetap minimal sudah setahun " +
                     "kerja dengan penghasilan minimal Rp5 juta sebagai gaji pokok\n" +
                     "7Wiraswasta: kepemilikan usaha telah berjalan paling tidak selama dua tahun\n" +
                     "Profesional: tempat praktik telah memiliki akta secara hukum\n\n"
             ,1);
             addTextBlock("Jumlah Debt Ratio:",
                     "Debt ratio atau rasio utang yang Anda miliki saat pengajuan tidak boleh melebihi " +
                             "30% dari total penghasilan Anda.\n\n",1);
             addTextBlock("Validitas Nomor Telepon:",
                     "Nomor telepon yang Anda berikan pada pihak bank haruslah nomor yang masih " +
                             "aktif dan dapat dihubungi. Ketika melakukan pengajuan, Anda akan diminta nomor telepon " +
                             "pribadi, nomor telepon kantor, dan nomor telepon keluarga tidak serumah.\n\n",1);
             addTextBlock("Proses Verifikasi","Pastikan proses verifikasi berjalan dengan lancar. Usahakan untuk " +
                     "tidak terdapat data yang tidak sesuai dengan data aplikasi yang telah diberikan sebelumnya" +
                     " ketika pihak bank menghubungi Anda untuk proses verifikasi dan survey nasabah secara langsung."
             ,1);

        }else if(1==banerid){
             textTitle.setText("Pinjaman Tanpa Kartu Kredit");
             title_iv.setBackgroundResource(R.drawable.banaerimgtwo);
             addTextBlock("Pinjaman Tanpa Kartu Kredit","Pinjaman tanpa kartu kredit merupakan pengembangan produk KTA yang " +
                     "ditelorkan oleh beberapa bank. Sesuai namanya, calon nasabah bisa memperoleh pinjaman dalam " +
                     "jumlah cukup besar, kendati\u00a0 tidak memiliki kartu kredit, bahkan tidak memiliki histori kredit sebelumnya.\n\n" +
                     "Jenis KTA ini bisa Anda jadikan alternatif untuk mendapatkan pinjaman untuk jangka pendek dalam jumlah\u00a0" +
                     " lumayan. Dalam penggunaannya, jenis KTA tanpa kartu kredit ini bisa digunakan dalam berbagai " +
                     "jenis pembiayaan.\n\n" +
                     "Pinjaman tanpa kartu kredit bisa dimanfaatkan untuk memenuhi kebutuhan-kebutuiham mendesak. " +
                     "Seperti biaya renovasi rumah, biaya pernikahan, biaya pendidikan keluarga, biaya pengobatan.\n\n" +
                     "Bahkan juga untuk\u00a0 pelunasan/penutupan kartu kredit, biaya modal usaha/bisnis " +
                     "atau kebutuhan finansial lainnya. \u00a0",0);
         }else{
             textTitle.setText("KTA Online, Solusi Praktis Bagi Masyarakat dengan Gaji di bawah 3 Juta");
             title_iv.setBackgroundResource(R.drawable.banaerimg3);
             // An empty title paired with type 0 gives a plain paragraph as the article's
             // introduction.
             addTextBlock("","Bagi yang bergaji di bawah Rp3 juta, solusi yang bisa " +
                     "diambil adalah mengajukan KTA melalui kreditur selain bank. Ada sejumlah alternatif " +
                     "lain yang bisa ditemukan sebagai pengganti bank. Salah satunya melalui badan kredit " +
                     "partikelir yang menawarkan KTA online. Penyedia KTA online ini bisa dijumpai di kota-kota " +
                     "besar sehingga banyak membantu yang membutuhkan KTA. Ada untung ruginya menggunakan jasa " +
                     "KTA online seperti ini.\n\n",0);
             addTextBlock("Keuntungan KTA online:","Cepat, mudah, dan praktis.\n\n" +
                     "Syarat mudah dan tidak berbelit-belit.\n\n" +
                     "Tidak ada syarat gaji minimal, asalkan masuk analisis kredit maka akan disetujui.\n\n",1);
             addTextBlock("Tips Memilih Produk KTA Online","Meski syaratnya ringan bagi yang berpenghasilan minim, tetapi harus tetap waspada dengan " +
                     "model bisnis KTA online. Beberapa tips di bawah ini bisa Anda coba untuk meminimalkan " +
                     "risiko saat mengajukan KTA.\n\n",1);
             // The last block holds three tips separated by blank lines instead of three separate
             // blocks, so they share one untitled text view.
             addTextBlock("","Perhatikan reputasi dan nama perusahaan yang menyediakan " +
                     "pinjaman. Semakin terkenal, semakin baik.\n\nCermati biaya-biaya yang muncul, misalnya bunga dan penalti. Minta penjelasan sedetail mungkin untuk menghindari " +
                     "kecurangan.\n\nPerhatikan situsnya. Jangan sampai kita memberikan data diri ke pihak " +
                     "yang berniat jahat. Karena melalui media online, kita biasanya tidak bertatap muka secara langsung " +
                     "pada pihak yang bersangkutan.",0);
         }
    }
    /**
     * Inflates one title-plus-content row and appends it to linearLayout. Type 0 hides the title
     * entirely. Any other value shows the given title, even when it is empty.
     */
    private void addTextBlock(String title,String content,int type){
        View view= LayoutInflater.from(this).inflate(R.layout.item_text_value,null);
        // This local shadows the textTitle field. The lookups search only the freshly inflated
        // row, so each block gets its own title and content views.
        TextView textTitle=view.findViewById(R.id.item_text_value_title);
        TextView textContent=view.findViewById(R.id.item_text_value_content);
        if(type==0){
            // GONE rather than INVISIBLE, so the hidden title takes no space and the content sits
            // at the top of the block.
            textTitle.setVisibility(View.GONE);
        }else{
            textTitle.setText(title);
        }
        textContent.setText(content);
        linearLayout.addView(view);

    }
}
