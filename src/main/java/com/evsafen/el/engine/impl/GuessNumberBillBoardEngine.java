/*
 * Saves a list of scores to a private internal file as XML and reads it back. createBillBoardXML
 * writes a Data root holding one Score element per entry, each with Winner, UseTime and Lives
 * children. readBillBoardXML parses that file with DOM and rebuilds Score objects from those
 * children. Both use the same file name, so a read returns what the last write stored.
 */
package com.evsafen.el.engine.impl;

import android.content.Context;
import android.util.Xml;

import com.evsafen.el.commons.FileHelper;
import com.evsafen.el.model.Score;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

public class GuessNumberBillBoardEngine {

	private Context mContext;
	
	public GuessNumberBillBoardEngine(Context context){
		this.mContext = context;
	}

	public void createBillBoardXML(List<Score> scorelist){
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			//开始根节点
			serializer.startTag("", "Data");
 			//开始设置Score节点
			for (Score score : scorelist) {
				//开始标记Score的节点
				serializer.startTag("", "Score");
				serializer.startTag("", "Winner");
				serializer.text(score.getWinner());
				serializer.endTag("", "Winner");
				serializer.startTag("", "UseTime");
				serializer.text(score.getUseTime());
				serializer.endTag("", "UseTime");
				serializer.startTag("", "Lives");
				serializer.text(score.getLives());
				serializer.endTag("", "Lives");
				
				serializer.endTag("", "Score");
			}
			//结束Data节点
			serializer.endTag("", "Data");
			//结束文档
			serializer.endDocument();
			String saveContent = writer.toString();
			
			FileHelper fileHelper = new FileHelper(mContext);
			// String.getBytes uses the platform default charset, which on Android is UTF-8,
			// matching the declared encoding.
			fileHelper.writeInternalStoragePrivate("ScoreBoard.xml", saveContent.getBytes());
			
		} catch (Exception e) {
			// Any serialization or write failure is rethrown unchecked to the caller.
			throw new RuntimeException(e);
		}
	}
	
	public List<Score> readBillBoardXML(){
		FileHelper fileHelper = new FileHelper(mContext);
		byte[] saveContentBytes = fileHelper.readInternalStoragePrivate("ScoreBoard.xml");
		List<Score> scoreList = new ArrayList<Score>();
		ByteArrayInputStream inStream = new ByteArrayInputStream(saveContentBytes);
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();  
		DocumentBuilder builder; 
		try {
			builder = factory.newDocumentBuilder();
			Document document = builder.parse(inStream);
			//获得根节点
			Element root = document.getDocumentElement();
			// Collects Score elements at any depth below the root, in document order.
			NodeList items = root.getElementsByTagName("Score");
			for (int i = 0; i < items.getLength(); i++) {
				Score score = new Score();
				//得到第i个Score节点
				Element scoreNode = (Element)items.item(i);
		        //获取该Score节点的所有子节点 
				NodeList childsNodes = scoreNode.getChildNodes();
				for (int j = 0; j < childsNodes.getLength(); j++) {
					Node node = childsNodes.item(j);
					// Only element children are read; whitespace text and other node types are
					// skipped.
					if (node.getNodeType() == Node.ELEMENT_NODE) {
						Element childNode = (Element)node;
						// Children are matched by name, so their order doesn't matter. An absent
						// child leaves that field as a new Score has it, and a repeated one keeps
						// the last value.
						if ("UseTime".equals(childNode.getNodeName())) {
							// An empty text is written as an element with no text child; it reads back as "".
							score.setUseTime(childNode.getTextContent());
						}
						if ("Lives".equals(childNode.getNodeName())) {
							score.setLives(childNode.getTextContent());
						}
						if ("Winner".equals(childNode.getNodeName())) {
							score.setWinner(childNode.getTextContent());
						}
					}
				}
				scoreList.add(score);
			}
			inStream.close();
		} catch (Exception e) {
			// On any failure the stack trace is printed and the list holds the scores added so
			// far, which is empty if parsing itself failed.
			e.printStackTrace();
		} 
        
       return scoreList;
	}
}
