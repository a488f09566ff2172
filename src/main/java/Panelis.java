/*
 * Swing panel that paints the public image Buferis, stretched to the size given to its
 * constructor, each time Swing repaints it.
 */
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

class Panelis extends JPanel
{
   public BufferedImage Buferis;
   private int nx=10;
   private int ny=10;
   public Panelis(int anx, int any){

      super();
      nx=anx;
      ny=any;
   }

   public void paintComponent(Graphics  g)
   {
      super.paintComponent(g);
      g.drawImage(Buferis, 0, 0,  nx, ny, this);
   }
}
