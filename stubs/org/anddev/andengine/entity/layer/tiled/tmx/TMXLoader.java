// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
// Reads a Tiled .tmx map from the assets (DOM): <map>, <tileset> with <image> and per-tile <properties>,
// <layer> with <data> (base64, uncompressed/zlib/gzip; csv; or <tile gid> children), <objectgroup> with
// <object> and <properties>. A tile set's image is an asset path from the assets root; it gets a Texture,
// loaded into the TextureManager, of the image's size.
package org.anddev.andengine.entity.layer.tiled.tmx;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.anddev.andengine.entity.layer.tiled.tmx.util.exception.TMXLoadException;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureManager;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.util.StreamUtils;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class TMXLoader {
	/** Tiled keeps flip flags in the top three bits of a global tile id. */
	private static final int GLOBAL_TILE_ID_MASK = 0x1FFFFFFF;

	private final Context mContext;
	private final TextureManager mTextureManager;
	private final TextureOptions mTextureOptions;

	public TMXLoader(final Context pContext, final TextureManager pTextureManager, final TextureOptions pTextureOptions) {
		this.mContext = pContext;
		this.mTextureManager = pTextureManager;
		this.mTextureOptions = pTextureOptions;
	}

	public TMXTiledMap loadFromAsset(final Context pContext, final String pAssetPath) throws TMXLoadException {
		InputStream in = null;
		try {
			in = pContext.getAssets().open(pAssetPath);
			return this.load(in);
		} catch (final TMXLoadException e) {
			throw e;
		} catch (final Exception e) {
			throw new TMXLoadException("Could not load TMX map '" + pAssetPath + "': " + e, e);
		} finally {
			StreamUtils.closeStream(in);
		}
	}

	private TMXTiledMap load(final InputStream pInputStream) throws Exception {
		final Element map = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(pInputStream).getDocumentElement();
		if(!"map".equals(map.getTagName())) {
			throw new TMXLoadException("Not a TMX map: root element <" + map.getTagName() + ">");
		}
		final TMXTiledMap tmxTiledMap = new TMXTiledMap(intAttribute(map, "width"), intAttribute(map, "height"), intAttribute(map, "tilewidth"), intAttribute(map, "tileheight"));
		for(final Element element : childElements(map, null)) {
			final String tag = element.getTagName();
			if("tileset".equals(tag)) {
				tmxTiledMap.getTMXTileSets().add(this.loadTileSet(element));
			} else if("layer".equals(tag)) {
				tmxTiledMap.getTMXLayers().add(loadLayer(tmxTiledMap, element));
			} else if("objectgroup".equals(tag)) {
				tmxTiledMap.getTMXObjectGroups().add(loadObjectGroup(element));
			}
		}
		return tmxTiledMap;
	}

	private TMXTileSet loadTileSet(final Element pTileSet) throws TMXLoadException {
		final ArrayList<Element> images = childElements(pTileSet, "image");
		if(images.isEmpty()) {
			throw new TMXLoadException("Tile set '" + pTileSet.getAttribute("name") + "' has no <image>");
		}
		final String imagePath = images.get(0).getAttribute("source");
		final int[] imageSize = this.readAssetImageSize(imagePath);
		final Texture texture = new Texture(imageSize[0], imageSize[1], this.mTextureOptions);
		this.mTextureManager.loadTexture(texture);

		final TMXTileSet tmxTileSet = new TMXTileSet(intAttribute(pTileSet, "firstgid"), intAttribute(pTileSet, "tilewidth"), intAttribute(pTileSet, "tileheight"), intAttribute(pTileSet, "margin"), intAttribute(pTileSet, "spacing"), texture, imageSize[0]);
		for(final Element tile : childElements(pTileSet, "tile")) {
			final TMXProperties<TMXTileProperty> properties = tmxTileSet.getOrAddTMXTileProperties(intAttribute(tile, "id"));
			for(final Element property : properties(tile)) {
				properties.add(new TMXTileProperty(property.getAttribute("name"), propertyValue(property)));
			}
		}
		return tmxTileSet;
	}

	private int[] readAssetImageSize(final String pAssetPath) throws TMXLoadException {
		InputStream in = null;
		try {
			in = this.mContext.getAssets().open(pAssetPath);
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(in, null, options);
			if(options.outWidth <= 0 || options.outHeight <= 0) {
				throw new TMXLoadException("Tile set image '" + pAssetPath + "' is not an image");
			}
			return new int[] { options.outWidth, options.outHeight };
		} catch (final IOException e) {
			throw new TMXLoadException("Could not open tile set image '" + pAssetPath + "'", e);
		} finally {
			StreamUtils.closeStream(in);
		}
	}

	private static TMXLayer loadLayer(final TMXTiledMap pTMXTiledMap, final Element pLayer) throws Exception {
		final int columns = intAttribute(pLayer, "width");
		final int rows = intAttribute(pLayer, "height");
		final int tileWidth = pTMXTiledMap.getTileWidth();
		final int tileHeight = pTMXTiledMap.getTileHeight();
		final TMXLayer tmxLayer = new TMXLayer(columns, rows, tileWidth, tileHeight);

		final ArrayList<Element> data = childElements(pLayer, "data");
		final int[] globalTileIDs = data.isEmpty() ? new int[0] : readGlobalTileIDs(data.get(0));
		for(int row = 0; row < rows; row++) {
			for(int column = 0; column < columns; column++) {
				final int index = row * columns + column;
				final int globalTileID = index < globalTileIDs.length ? globalTileIDs[index] & GLOBAL_TILE_ID_MASK : 0;
				tmxLayer.setTMXTile(new TMXTile(globalTileID, column, row, tileWidth, tileHeight, pTMXTiledMap.getTextureRegionFromGlobalTileID(globalTileID)));
			}
		}
		return tmxLayer;
	}

	private static int[] readGlobalTileIDs(final Element pData) throws Exception {
		final String encoding = pData.getAttribute("encoding");
		if("base64".equals(encoding)) {
			final byte[] raw = Base64.getMimeDecoder().decode(pData.getTextContent().trim());
			final String compression = pData.getAttribute("compression");
			final byte[] bytes;
			if("zlib".equals(compression)) {
				bytes = readAll(new InflaterInputStream(new ByteArrayInputStream(raw)));
			} else if("gzip".equals(compression)) {
				bytes = readAll(new GZIPInputStream(new ByteArrayInputStream(raw)));
			} else if(compression.length() == 0) {
				bytes = raw;
			} else {
				throw new TMXLoadException("Unsupported layer data compression: " + compression);
			}
			final int[] ids = new int[bytes.length / 4];
			for(int i = 0; i < ids.length; i++) {
				final int b = i * 4;
				ids[i] = (bytes[b] & 0xFF) | (bytes[b + 1] & 0xFF) << 8 | (bytes[b + 2] & 0xFF) << 16 | (bytes[b + 3] & 0xFF) << 24;
			}
			return ids;
		} else if("csv".equals(encoding)) {
			final ArrayList<Integer> ids = new ArrayList<Integer>();
			for(final String value : pData.getTextContent().split(",")) {
				if(value.trim().length() > 0) {
					ids.add((int) Long.parseLong(value.trim()));
				}
			}
			final int[] result = new int[ids.size()];
			for(int i = 0; i < result.length; i++) {
				result[i] = ids.get(i);
			}
			return result;
		} else if(encoding.length() == 0) {
			final ArrayList<Element> tiles = childElements(pData, "tile");
			final int[] ids = new int[tiles.size()];
			for(int i = 0; i < ids.length; i++) {
				final String gid = tiles.get(i).getAttribute("gid");
				ids[i] = gid.length() == 0 ? 0 : (int) Long.parseLong(gid);
			}
			return ids;
		} else {
			throw new TMXLoadException("Unsupported layer data encoding: " + encoding);
		}
	}

	private static byte[] readAll(final InputStream pInputStream) throws IOException {
		try {
			return pInputStream.readAllBytes();
		} finally {
			StreamUtils.closeStream(pInputStream);
		}
	}

	private static TMXObjectGroup loadObjectGroup(final Element pObjectGroup) {
		final TMXObjectGroup tmxObjectGroup = new TMXObjectGroup();
		for(final Element object : childElements(pObjectGroup, "object")) {
			final TMXObject tmxObject = new TMXObject(object.getAttribute("name"), object.getAttribute("type"), intAttribute(object, "x"), intAttribute(object, "y"), intAttribute(object, "width"), intAttribute(object, "height"));
			for(final Element property : properties(object)) {
				tmxObject.getTMXObjectProperties().add(new TMXObjectProperty(property.getAttribute("name"), propertyValue(property)));
			}
			tmxObjectGroup.getTMXObjects().add(tmxObject);
		}
		return tmxObjectGroup;
	}

	/** The <property> elements of the element's <properties>. */
	private static ArrayList<Element> properties(final Element pElement) {
		final ArrayList<Element> result = new ArrayList<Element>();
		for(final Element properties : childElements(pElement, "properties")) {
			result.addAll(childElements(properties, "property"));
		}
		return result;
	}

	/** The value attribute, or the text of a multi-line property. */
	private static String propertyValue(final Element pProperty) {
		return pProperty.hasAttribute("value") ? pProperty.getAttribute("value") : pProperty.getTextContent();
	}

	/** Child elements with the tag (any tag for null), in order. */
	private static ArrayList<Element> childElements(final Element pParent, final String pTag) {
		final ArrayList<Element> result = new ArrayList<Element>();
		for(Node node = pParent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if(node.getNodeType() == Node.ELEMENT_NODE && (pTag == null || pTag.equals(((Element) node).getTagName()))) {
				result.add((Element) node);
			}
		}
		return result;
	}

	/** A whole-number attribute (Tiled may write decimals for objects); 0 when missing. */
	private static int intAttribute(final Element pElement, final String pName) {
		// A missing attribute gives 0 in this stub, and a decimal value is cut to a whole number.
		// AndEngine's loader fails on a missing required size or position attribute, and its
		// integer parsing rejects decimals.
		final String value = pElement.getAttribute(pName).trim();
		return value.length() == 0 ? 0 : (int) Float.parseFloat(value);
	}
}
